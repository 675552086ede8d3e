/*
 * Plain holder for one row of the book table: BookBeanSqlUtil fills it from a cursor and writes
 * its fields back, turning the page list into JSON text. A null row id tells add to insert, and
 * any other value tells it to update.
 */
package com.alvenor.mlbookscan.Bean.SQL;

import java.util.List;

/**
 * One stored book: id is the row id (null until stored), bookID the app's own ID.
 */
public class BookBean {

    private Long id;
    private String bookID;
    private String bookName;
    private String bookIcon;
    /**
     * Page images in reading order; BookReadingActivity shows entry i as page i+1.
     */
    private List<String> imgList;

    public BookBean() {
    }

    /**
     * Arguments follow the table's column order, which search in BookBeanSqlUtil reads by index.
     */
    public BookBean(Long id, String bookID, String bookName, String bookIcon, List<String> imgList) {
        this.id = id;
        this.bookID = bookID;
        this.bookName = bookName;
        this.bookIcon = bookIcon;
        this.imgList = imgList;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBookID() {
        return bookID;
    }

    public void setBookID(String bookID) {
        this.bookID = bookID;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookIcon() {
        return bookIcon;
    }

    public void setBookIcon(String bookIcon) {
        this.bookIcon = bookIcon;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }
}
