/*
 * Robolectric tests of the bookshelf and the screens reached from it. They cover the sample book
 * stored on first start, the add tile, the book menu's read, edit, PDF and delete items, the
 * settings and drawer rows, the release check, the reader and the privacy page. The static helpers
 * are shared with AddNewBookActivityTest. Images are compared by their centre pixel alone.
 */
package com.alvenor.mlbookscan.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvenor.mlbookscan.AppTestBase;
import com.alvenor.mlbookscan.Bean.SQL.BookBean;
import com.alvenor.mlbookscan.Bean.SQL.BookBeanSqlUtil;
import com.alvenor.mlbookscan.Book.BookReadingActivity;
import com.alvenor.mlbookscan.R;
import com.alvenor.mlbookscan.Util.DataUtil;
import com.alvenor.mlbookscan.Util.PhoneUtil;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainBookActivityTest extends AppTestBase {

    /**
     * The sample book's page drawables in page order; its cover, d00, is checked on its own.
     */
    static final int[] PAGES = {R.drawable.d01, R.drawable.d02, R.drawable.d03, R.drawable.d04, R.drawable.d05,
            R.drawable.d06, R.drawable.d07, R.drawable.d08, R.drawable.d09, R.drawable.d10};

    /**
     * Without the debuggable flag the shelf finishes during setup, as releaseBuildExitsAtStart
     * shows. Idling afterwards runs the work the start posted to the main thread.
     */
    MainBookActivity start() {
        debuggable();
        MainBookActivity activity = Robolectric.buildActivity(MainBookActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * Runs the main looper first, so the grid reflects the adapter's latest data when a test
     * counts or clicks its children.
     */
    static GridView grid(android.app.Activity activity) {
        shadowOf(getMainLooper()).idle();
        return activity.findViewById(R.id.id_gridview);
    }

    /**
     * Takes DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE, clicks it on the latest
     * AlertDialog, and runs what the click posted.
     */
    static void sure(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Title bar parts such as title, back and menu are found by their view tags.
     */
    static String text(View parent, String tag) {
        return ((TextView) parent.findViewWithTag(tag)).getText().toString();
    }

    /** Taps the first book and picks item i of its menu; gives the screen started, if any. */
    static Intent bookMenu(MainBookActivity activity, int i) {
        // Always taps the first book. The tests use the menu rows as 0 read, 1 edit, 2 save as
        // PDF, 3 delete.
        grid(activity).getChildAt(0).performClick();
        choose(i);
        // Gives null when the row starts no screen. The intent is also taken off Robolectric's
        // queue, so each call sees only newer starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    static int pixel(android.graphics.Bitmap bitmap) {
        // For a 100x50 bitmap this reads the pixel at (50, 25).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void firstStartStoresTheSampleBookOnce() throws Exception {
        MainBookActivity activity = start();
        assertFalse(activity.isFinishing());
        // The first start clears the flag, so it now reads false.
        assertFalse(DataUtil.getFisrtData(activity));
        List<BookBean> books = BookBeanSqlUtil.getInstance().searchAll();
        assertEquals(1, books.size());
        BookBean book = books.get(0);
        assertEquals("唐诗300首", book.getBookName());
        // The cover must match d00, and each page i must match PAGES[i].
        assertEquals(pixel(BitmapFactory.decodeResource(activity.getResources(), R.drawable.d00)),
                pixel(BitmapFactory.decodeFile(book.getBookIcon())));
        for (int i = 0; i < PAGES.length; i++) {
            assertEquals(pixel(BitmapFactory.decodeResource(activity.getResources(), PAGES[i])),
                    pixel(BitmapFactory.decodeFile(book.getImgList().get(i))));
        }
        GridView grid = grid(activity);
        // Two tiles: the book, labelled with its name and its 10 pages, then the add tile with its
        // button visible.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("唐诗300首(10页)", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.bt_add).getVisibility());
        // The cover reaches the tile's ImageView later, so the looper runs until it has a
        // drawable.
        idleUntil(() -> ((ImageView) grid(activity).getChildAt(0).findViewById(R.id.id_img)).getDrawable() != null);

        // A second start finds the flag false and stores no second copy.
        start();
        assertEquals(1, BookBeanSqlUtil.getInstance().searchAll().size());
    }

    @Test
    public void addTileOpensTheNewBookScreen() {
        MainBookActivity activity = start();
        // Child 1, after the only book, is the add tile.
        grid(activity).getChildAt(1).performClick();
        assertEquals(AddNewBookActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bookMenuReadsEditsSavesPdfAndDeletes() throws Exception {
        MainBookActivity activity = start();
        String bookID = BookBeanSqlUtil.getInstance().searchAll().get(0).getBookID();
        // Read and edit both pass the book's bookID extra to the screen they start.
        Intent read = bookMenu(activity, 0);
        assertEquals(BookReadingActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(bookID, read.getStringExtra("bookID"));
        Intent edit = bookMenu(activity, 1);
        assertEquals(AddNewBookActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(bookID, edit.getStringExtra("bookID"));

        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bookMenu(activity, 2);
        // The PDF goes to the public Documents folder, named after the book.
        File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "唐诗300首.pdf");
        // Writing finishes after the click returns, so the test waits for the toast that reports
        // the saved path.
        idleUntil(() -> ("已保存到：\n" + pdf.getAbsolutePath()).equals(ShadowToast.getTextOfLatestToast()));
        try (PDDocument document = Loader.loadPDF(pdf)) {
            // One PDF page for each of the book's ten images.
            assertEquals(10, document.getNumberOfPages());
        }

        // Delete asks first: the negative button keeps the row, and only the positive one removes
        // it.
        bookMenu(activity, 3);
        sure(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, BookBeanSqlUtil.getInstance().searchAll().size());
        bookMenu(activity, 3);
        sure(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, BookBeanSqlUtil.getInstance().searchAll().size());
        // With no books, the grid keeps only the add tile.
        assertEquals(1, grid(activity).getAdapter().getCount());
    }

    @Test
    public void settingsClearDataAndExit() {
        MainBookActivity activity = start();
        View setting = activity.findViewById(R.id.top_setting);
        setting.performClick();
        // Settings row 0 clears all data once its dialog is confirmed.
        choose(0);
        sure(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, BookBeanSqlUtil.getInstance().searchAll().size());
        // the grid redraws through the change event
        assertEquals(1, grid(activity).getAdapter().getCount());
        setting.performClick();
        choose(0);
        assertEquals("请先添加内容", ShadowToast.getTextOfLatestToast());

        // A second screen is opened so that settings row 1, exit, can be seen to finish it as well
        // as the shelf.
        WebViewActivity other = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("title", "t").putExtra("url", "about:blank")).setup().get();
        setting.performClick();
        choose(1);
        assertTrue(activity.isFinishing());
        assertTrue(other.isFinishing());
    }

    @Test
    public void drawerRows() {
        MainBookActivity activity = start();
        activity.findViewById(R.id.top_left).performClick();

        activity.findViewById(R.id.id_bt_quetion).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        // Feedback goes as a mailto intent. The device model is in the body, and the subject is
        // R.string.bmd followed by the version, 1.0.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@bookscan.example", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(PhoneUtil.getModel()));
        assertEquals(activity.getString(R.string.bmd) + "1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        activity.findViewById(R.id.id_bt_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.id_bt_update).performClick();
        // The update row opens the store page for the app's package.
        assertEquals("market://details?id=com.alvenor.mlbookscan", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.id_bt_server).performClick();
        Intent server = shadowOf(activity).getNextStartedActivity();
        assertEquals("《服务协议》", server.getStringExtra("title"));
        assertEquals("https://bookscan.example/server.html", server.getStringExtra("url"));
        activity.findViewById(R.id.bt_share_list).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // with no app to take them, the mail and the store link end in a toast
        shadowOf(app()).checkActivities(true);
        activity.findViewById(R.id.id_bt_quetion).performClick();
        assertEquals(activity.getString(R.string.pnsp), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.id_bt_update).performClick();
        assertEquals("搜索失败", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.id_bt_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void releaseBuildExitsAtStart() {
        // Without debuggable() the flag stays off, and the shelf finishes itself during setup.
        assertTrue(Robolectric.buildActivity(MainBookActivity.class).setup().get().isFinishing());
    }

    @Test
    public void readerShowsThePagesInOrder() throws Exception {
        MainBookActivity activity = start();
        BookReadingActivity reader = Robolectric.buildActivity(BookReadingActivity.class, bookMenu(activity, 0)).setup().get();
        assertEquals("唐诗300首", text(reader.findViewById(R.id.id_title_bar), "title"));
        TextView num = reader.findViewById(R.id.tv_num);
        // The counter shows the current item plus one over the page count: 1/10 at item 0.
        assertEquals("1/10", num.getText().toString());
        ViewPager pager = reader.findViewById(R.id.id_viewpager);
        // Without smooth scrolling, the counter and the scroll position change at once.
        pager.setCurrentItem(1, false);
        assertEquals("2/10", num.getText().toString());
        shadowOf(getMainLooper()).idle();
        // the page on screen is the one at the pager's scroll position
        ImageView[] page = new ImageView[1];
        idleUntil(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                if (child.getLeft() == pager.getScrollX()) {
                    page[0] = (ImageView) child;
                }
            }
            return page[0] != null && page[0].getDrawable() != null;
        });
        // Item 1 is the second page, whose drawable is d02, i.e. PAGES[1].
        assertEquals(pixel(BitmapFactory.decodeResource(reader.getResources(), R.drawable.d02)),
                pixel(((BitmapDrawable) page[0].getDrawable()).getBitmap()));
        pager.setCurrentItem(0, false);
        assertEquals("1/10", num.getText().toString());
    }

    @Test
    public void privacyPageShowsTitleAndUrl() {
        MainBookActivity activity = start();
        activity.findViewById(R.id.id_bt_private).performClick();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        View titleBar = web.findViewById(R.id.id_title_bar);
        assertEquals("《隐私政策》", text(titleBar, "title"));
        // The URL from the intent is the one the WebView actually loaded.
        assertEquals("https://bookscan.example/private.html", shadowOf((WebView) web.findViewById(R.id.id_webview)).getLastLoadedUrl());
        // The title bar's view tagged back finishes the screen.
        titleBar.findViewWithTag("back").performClick();
        assertTrue(web.isFinishing());
    }
}
