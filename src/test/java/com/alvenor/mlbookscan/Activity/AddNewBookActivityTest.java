/*
 * Robolectric tests of the book editor and of the book store. The photo tests put one-colour PNGs
 * in the public DCIM folder, drive the page grid and its list dialogs by clicks, and save through
 * the title bar's menu button. Each one then reads the stored BookBean back to check its name,
 * page files, page order and cover. The editor is always opened with the debuggable flag set.
 */
package com.alvenor.mlbookscan.Activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.alvenor.mlbookscan.AD.MyApp;
import com.alvenor.mlbookscan.AppTestBase;
import com.alvenor.mlbookscan.Bean.SQL.BookBean;
import com.alvenor.mlbookscan.Bean.SQL.BookBeanSqlUtil;
import com.alvenor.mlbookscan.Mark.PhotoMarkActivity;
import com.alvenor.mlbookscan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.alvenor.mlbookscan.Activity.MainBookActivityTest.grid;
import static com.alvenor.mlbookscan.Activity.MainBookActivityTest.pixel;
import static com.alvenor.mlbookscan.Activity.MainBookActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddNewBookActivityTest extends AppTestBase {

    /**
     * Sets the debuggable flag before building, then runs the activity through setup, so it is
     * created, started and resumed before any click.
     */
    AddNewBookActivity open(Intent intent) {
        debuggable();
        return Robolectric.buildActivity(AddNewBookActivity.class, intent).setup().get();
    }

    /**
     * The name field is the EditText tagged edit inside the name row; the view tagged menu in the
     * title bar is the save action.
     */
    static void save(AddNewBookActivity activity, String name) {
        ((EditText) activity.findViewById(R.id.id_edit_name).findViewWithTag("edit")).setText(name);
        activity.findViewById(R.id.id_title_bar).findViewWithTag("menu").performClick();
    }

    @Test
    public void newBookFromCameraAndScan() throws Exception {
        grant(Manifest.permission.CAMERA);
        // Three 100x50 photos: red, green, then blue. putImage dates each file later than the one
        // before, so that is also their order by date.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        putImage(dcim, "a.png", 100, 50, Color.RED);
        putImage(dcim, "b.png", 100, 50, Color.GREEN);
        putImage(dcim, "c.png", 100, 50, Color.BLUE);
        AddNewBookActivity activity = open(new Intent());
        assertEquals("新建电子书", text(activity.findViewById(R.id.id_title_bar), "title"));

        // With no pages yet, the grid's only tile is at index 0. Its click shows a dialog, and
        // once that closes the grid holds four tiles: the three photos plus one more.
        activity.findViewById(R.id.id_img).performClick();
        GridView grid = grid(activity);
        grid.getChildAt(0).performClick();
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(4, grid.getAdapter().getCount());

        // Item 0 of a page tile's dialog starts PhotoMarkActivity. Its imgPath extra is later
        // matched against the first stored page.
        grid(activity).getChildAt(0).performClick();
        choose(0);
        Intent mark = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoMarkActivity.class.getName(), mark.getComponent().getClassName());
        // Item 1 removes the tapped page, the green one, so the grid drops from four tiles to
        // three.
        grid(activity).getChildAt(1).performClick();
        choose(1);
        assertEquals(3, grid(activity).getAdapter().getCount());

        save(activity, "我的书");
        // A valid save stores the book and finishes the screen.
        assertTrue(activity.isFinishing());
        BookBean book = BookBeanSqlUtil.getInstance().searchAll().get(0);
        assertEquals("我的书", book.getBookName());
        assertEquals(2, book.getImgList().size());
        assertEquals(mark.getStringExtra("imgPath"), book.getImgList().get(0));
        // pages oldest first (green removed), zoomed to the screen width; the cover is the newest photo
        assertEquals(Color.RED, pixel(BitmapFactory.decodeFile(book.getImgList().get(0))));
        assertEquals(Color.BLUE, pixel(BitmapFactory.decodeFile(book.getImgList().get(1))));
        // The stored page is not the 100-pixel photo as it was: its width now equals MyApp.mWidth.
        assertEquals(MyApp.mWidth, BitmapFactory.decodeFile(book.getImgList().get(0)).getWidth());
        assertEquals(Color.BLUE, pixel(BitmapFactory.decodeFile(book.getBookIcon())));
    }

    /**
     * The shelf's first start stores the ten-page sample book, and menu item 1 opens it here with
     * eleven tiles, the ten pages plus one. Removing the first page and saving rewrites the same
     * row: same id, same cover, the new name, and pages two to ten, i.e. subList(1, 10) of the old
     * list.
     */
    @Test
    public void editBookUpdatesTheSameBook() {
        debuggable();
        MainBookActivity shelf = Robolectric.buildActivity(MainBookActivity.class).setup().get();
        BookBean before = BookBeanSqlUtil.getInstance().searchAll().get(0);
        AddNewBookActivity activity = open(MainBookActivityTest.bookMenu(shelf, 1));
        assertEquals("编辑电子书", text(activity.findViewById(R.id.id_title_bar), "title"));
        assertEquals("唐诗300首", ((EditText) activity.findViewById(R.id.id_edit_name).findViewWithTag("edit")).getText().toString());
        assertEquals(11, grid(activity).getAdapter().getCount());
        grid(activity).getChildAt(0).performClick();
        choose(1);

        save(activity, "唐诗");
        assertTrue(activity.isFinishing());
        List<BookBean> books = BookBeanSqlUtil.getInstance().searchAll();
        assertEquals(1, books.size());
        assertEquals(before.getId(), books.get(0).getId());
        assertEquals(before.getBookIcon(), books.get(0).getBookIcon());
        assertEquals("唐诗", books.get(0).getBookName());
        assertEquals(before.getImgList().subList(1, 10), books.get(0).getImgList());
    }

    /**
     * A blank name is refused first, then a named book with no pages. Neither save finishes the
     * screen or stores a row.
     */
    @Test
    public void saveNeedsANameAndAPage() {
        AddNewBookActivity activity = open(new Intent());
        save(activity, "");
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
        save(activity, "书");
        assertEquals("请至少扫描一张图片", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(0, BookBeanSqlUtil.getInstance().searchAll().size());
    }

    @Test
    public void addInsertsOrUpdatesAndDeleteRemovesOneBook() {
        BookBeanSqlUtil sql = BookBeanSqlUtil.getInstance();
        // Arguments in order: id left null for the store to fill, bookID, name, icon, page list.
        BookBean one = new BookBean(null, "1", "一", null, new ArrayList<>(Arrays.asList("p1", "p2")));
        sql.add(one);
        sql.add(new BookBean(null, "2", "二", "icon", new ArrayList<>()));
        Long id = one.getId();
        one.setBookName("壹");
        one.getImgList().remove(0);
        // Adding the same bean again after renaming it and dropping p1 updates its row instead of
        // inserting one, so the table holds two rows.
        sql.add(one);
        assertEquals(id, one.getId());
        assertEquals(2, sql.searchAllRange().size());
        BookBean stored = sql.searchByID("1");
        assertEquals(id, stored.getId());
        assertEquals("壹", stored.getBookName());
        assertEquals(Arrays.asList("p2"), stored.getImgList());
        // An unknown bookID gives null.
        assertNull(sql.searchByID("3"));

        // Rows are deleted by the bookID string, not by the numeric id.
        sql.delByID("1");
        assertNull(sql.searchByID("1"));
        assertEquals("二", sql.searchAll().get(0).getBookName());
        sql.delAll();
        assertEquals(0, sql.searchAll().size());
    }
}
