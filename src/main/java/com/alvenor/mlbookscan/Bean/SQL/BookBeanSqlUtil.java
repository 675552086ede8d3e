/*
 * Keeps one writable connection to book.db and maps the book table to BookBean objects: add writes
 * a bean, the search methods read rows ordered by row id, and the delete methods remove rows.
 * getInstance reads MyApp.getContext, so MyApp.onCreate must have run before it is called.
 */
package com.alvenor.mlbookscan.Bean.SQL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.alvenor.mlbookscan.AD.MyApp;
import com.alvenor.mlbookscan.Bean.ChangBookBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the books in SQLite; the page list is kept in its row as JSON text. Every change posts a
 * ChangBookBean so the shelf redraws.
 */
public class BookBeanSqlUtil {

    private static final String TABLE = "book";
    private static BookBeanSqlUtil mBookBeanSqlUtil;
    private final Context mContext;
    private final SQLiteDatabase mDb;

    private BookBeanSqlUtil(Context context) {
        mContext = context;
        // SQLiteOpenHelper calls onCreate only when book.db does not exist yet, so the table is
        // made once per install at version 1.
        mDb = new SQLiteOpenHelper(context, "book.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, bookID TEXT, bookName TEXT, bookIcon TEXT, imgList TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static synchronized BookBeanSqlUtil getInstance() {
        // A new application (a new run) gets its own database connection.
        if (mBookBeanSqlUtil == null || mBookBeanSqlUtil.mContext != MyApp.getContext()) {
            mBookBeanSqlUtil = new BookBeanSqlUtil(MyApp.getContext());
        }
        return mBookBeanSqlUtil;
    }

    /**
     * Inserts a book that has no row id yet (and gives it the new id), else updates its row.
     */
    public void add(BookBean bean) {
        ContentValues values = new ContentValues();
        values.put("bookID", bean.getBookID());
        values.put("bookName", bean.getBookName());
        values.put("bookIcon", bean.getBookIcon());
        values.put("imgList", JSON.toJSONString(bean.getImgList()));
        // A fresh bean with a null id is inserted and takes the row id SQLite returns, so a second
        // add of the same object updates that row instead of adding another.
        if (bean.getId() == null) {
            bean.setId(mDb.insert(TABLE, null, values));
        } else {
            mDb.update(TABLE, values, "id = ?", new String[]{String.valueOf(bean.getId())});
        }
        EventBus.getDefault().post(new ChangBookBean());
    }

    public BookBean searchByID(String bookID) {
        List<BookBean> list = search("bookID = ?", new String[]{bookID});
        // Rows come back ordered by id, so when two rows share a bookID the one stored first is
        // returned; no match gives null.
        return list.size() > 0 ? list.get(0) : null;
    }

    public List<BookBean> searchAll() {
        return search(null, null);
    }

    public List<BookBean> searchAllRange() {
        return search(null, null);
    }

    public void delByID(String bookID) {
        // Removes every row with this bookID, not just the first.
        mDb.delete(TABLE, "bookID = ?", new String[]{bookID});
        EventBus.getDefault().post(new ChangBookBean());
    }

    public void delAll() {
        mDb.delete(TABLE, null, null);
        EventBus.getDefault().post(new ChangBookBean());
    }

    private List<BookBean> search(String where, String[] args) {
        List<BookBean> list = new ArrayList<>();
        // With a null column list the cursor holds all five columns in table order, so indexes 0
        // to 4 match id, bookID, bookName, bookIcon and imgList; try-with-resources closes the
        // cursor even if parsing throws.
        try (Cursor cursor = mDb.query(TABLE, null, where, args, null, null, "id")) {
            while (cursor.moveToNext()) {
                list.add(new BookBean(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), JSON.parseArray(cursor.getString(4), String.class)));
            }
        }
        return list;
    }
}
