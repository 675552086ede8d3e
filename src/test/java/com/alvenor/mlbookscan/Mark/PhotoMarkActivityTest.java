/*
 * Robolectric tests that drive PhotoMarkActivity through its views and then check the view's shape
 * list, the stored drawing settings or the saved image. The open helper starts the activity on an
 * image file and waits for layout, and the helpers below it send touches, clicks and tool choices
 * to that activity. Single-pointer touches go to the drawing view, and multi-pointer gestures go
 * to the zoom layout. Save decodes the same file that was opened. The pictures helper puts a
 * coloured image in the public Pictures folder, which is where YYChoseSDK.chosePic looks for the
 * newest images.
 */
package com.alvenor.mlbookscan.Mark;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvenor.mlbookscan.AppTestBase;
import com.alvenor.mlbookscan.Mark.Core.ArcBean;
import com.alvenor.mlbookscan.Mark.Core.DrawDataBean;
import com.alvenor.mlbookscan.Mark.Core.DrawUtils;
import com.alvenor.mlbookscan.Mark.Core.MyDrawViewPlus;
import com.alvenor.mlbookscan.Mark.Enum.DrawEnum;
import com.alvenor.mlbookscan.Mark.Enum.RandomView_Arc;
import com.alvenor.mlbookscan.Mark.Enum.RandomView_Line;
import com.alvenor.mlbookscan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test calls open, which replaces mActivity, mView and mImg, and every helper acts on the
 * activity last opened.
 */
public class PhotoMarkActivityTest extends AppTestBase {
    PhotoMarkActivity mActivity;
    MyDrawViewPlus mView;
    /**
     * The page image handed to the activity, and also the file save() decodes, so the saved result
     * is read from the opened path.
     */
    File mImg;

    void open(int width, int height) throws Exception {
        mImg = putImage(app().getFilesDir(), "page.png", width, height, Color.WHITE);
        Intent intent = new Intent(app(), PhotoMarkActivity.class).putExtra("imgPath", mImg.getPath());
        mActivity = Robolectric.buildActivity(PhotoMarkActivity.class, intent).setup().get();
        mView = mActivity.findViewById(R.id.id_my_view);
        // The test waits until the drawing view's width equals the image width; touches sent
        // before layout would land on a view of another size.
        idleUntil(() -> mView.getWidth() == width);
    }

    /**
     * The grid and background tests rely on this 40 by 30 size, for example a width of 40 and a
     * centre pixel at (20,15); the storage permissions are granted before the image is written.
     */
    void pictures(int color) throws Exception {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        putImage(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "pic.png", 40, 30, color);
    }

    void touch(int action, int x, int y) {
        // A single-pointer event at time 0 with no meta state; it is recycled after dispatch
        // because obtain takes events from a shared pool.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        mView.dispatchTouchEvent(event);
        event.recycle();
    }

    void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /**
     * The midpoint uses integer division, so drag(200,20,260,80) moves through (230,50);
     * redoAfterUndoAndAfterClear expects the points 200,20 twice, then 230,50, then 260,80.
     */
    void drag(int x0, int y0, int x1, int y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        touch(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(MotionEvent.ACTION_MOVE, x1, y1);
        touch(MotionEvent.ACTION_UP, x1, y1);
    }

    /**
     * xy holds x,y pairs, and pointer i gets id i; for POINTER_DOWN or POINTER_UP the caller must
     * put the pointer index into the action bits, as the zoom test does with index 1.
     */
    void fingers(int action, int... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Arguments after the coordinates: meta and button state 0, precision 1 on both axes, and
        // device, edge flags, source and flags all 0.
        MotionEvent event = MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        mActivity.findViewById(R.id.id_zoom_layout).dispatchTouchEvent(event);
        event.recycle();
    }

    void click(int id) {
        mActivity.findViewById(id).performClick();
        // Idling the main looper runs posted work, such as showing a dialog, before the test reads
        // any state.
        shadowOf(getMainLooper()).idle();
    }

    void tool(DrawEnum drawEnum) {
        click(R.id.tv_model);
        // Picks the list item at the enum's ordinal, so this holds only while the mode list is in
        // DrawEnum order.
        choose(drawEnum.ordinal());
    }

    List<DrawDataBean> shapes() {
        // The view's own list, not a copy, so a size read after a click reflects that click.
        return mView.mDataBeanList;
    }

    String model() {
        return ((TextView) mActivity.findViewById(R.id.tv_model)).getText().toString();
    }

    Bitmap save() throws Exception {
        mActivity.findViewById(R.id.id_title_bar).findViewWithTag("menu").performClick();
        // The activity finishes after the menu word is tapped, so the file is decoded only once
        // isFinishing is true.
        idleUntil(mActivity::isFinishing);
        return BitmapFactory.decodeFile(mImg.getPath());
    }

    /**
     * True when any pixel in the size by size square at (x,y) is not white; the square must lie
     * inside the bitmap, or getPixels throws.
     */
    static boolean marked(Bitmap bitmap, int x, int y, int size) {
        int[] pixels = new int[size * size];
        bitmap.getPixels(pixels, 0, size, x, y, size, size);
        return Arrays.stream(pixels).anyMatch(p -> p != Color.WHITE);
    }

    @Test
    public void drawWithEveryTool() throws Exception {
        // The Bitmap tool needs an image in the Pictures folder to draw anything.
        pictures(Color.BLUE);
        open(900, 1500);
        DrawEnum[] values = DrawEnum.values();
        for (int i = 0; i < values.length; i++) {
            String before = model();
            tool(values[i]);
            if (values[i] == DrawEnum.Text) {
                // the tool changes only once the text is confirmed
                assertEquals(before, model());
                // The Text tool asks for its text first, and the mode label changes only after the
                // positive button.
                AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                ((EditText) shadowOf(dialog).getView()).setText("注");
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                shadowOf(getMainLooper()).idle();
            }
            assertEquals(values[i].getName(), model());
            // Tool i gets the 300px cell in column i%3 and row i/3; for example, i=4 drags from
            // (400,400) to (500,500). The 900 by 1500 page holds 15 cells.
            int x = i % 3 * 300;
            int y = i / 3 * 300;
            drag(x + 100, y + 100, x + 200, y + 200);
            assertEquals(i + 1, shapes().size());
            assertEquals(values[i], shapes().get(i).getDrawEnum());
        }
        // Index 14 holds the Text shape only while Text is the fifteenth DrawEnum value.
        assertEquals("注", shapes().get(14).getText());
        Bitmap saved = save();
        assertEquals(900, saved.getWidth());
        for (int i = 0; i < values.length; i++) {
            // Every cell must hold some non-white pixel, so each tool must leave a visible mark in
            // the saved file.
            assertTrue(values[i].name(), marked(saved, i % 3 * 300, i / 3 * 300, 300));
        }
    }

    @Test
    public void undoRedoRemoveCopyClear() throws Exception {
        open(300, 300);
        drag(20, 20, 80, 80);
        drag(200, 200, 260, 260);
        String first = shapes().get(0).getID();
        String second = shapes().get(1).getID();
        click(R.id.id_undo);
        assertEquals(1, shapes().size());
        click(R.id.id_redo);
        assertEquals(second, shapes().get(1).getID());

        // Tapping at (20,20), on the first line, selects it.
        tap(20, 20);
        click(R.id.id_copy);
        click(R.id.id_redo);
        // The copy only appears as a third shape after the redo. It has a new ID but the same
        // points as the first shape.
        assertEquals(3, shapes().size());
        assertNotEquals(first, shapes().get(2).getID());
        assertEquals(shapes().get(0).getPoints(), shapes().get(2).getPoints());

        // Tapping at (260,260) selects the second line. After it is removed and redo is clicked,
        // index 1 holds the copy, so its ID differs from the second shape's.
        tap(260, 260);
        click(R.id.id_remove);
        click(R.id.id_redo);
        assertEquals(2, shapes().size());
        assertEquals(first, shapes().get(0).getID());
        assertNotEquals(second, shapes().get(1).getID());

        click(R.id.id_clear);
        assertEquals(0, shapes().size());
    }

    @Test
    public void colourAndWidthAreKept() throws Exception {
        open(300, 300);
        click(R.id.id_color);
        // Picks the sixth colour of the dialog; the test only needs it to differ from red and to
        // be reapplied.
        choose(5);
        int color = DrawUtils.getDrawColor(app());
        assertNotEquals(0xffff0000, color);
        ((SeekBar) mActivity.findViewById(R.id.id_seekbar)).setProgress(30);
        assertEquals(30, DrawUtils.getDrawStrokeWidth(app()));
        drag(20, 20, 80, 80);
        assertEquals(color, shapes().get(0).getColor());
        assertEquals(30, shapes().get(0).getStrokeWith(), 0);

        // A fresh activity must read the colour and the width back from the stored settings, not
        // from the old activity.
        mActivity.finish();
        open(300, 300);
        assertEquals(30, ((SeekBar) mActivity.findViewById(R.id.id_seekbar)).getProgress());
        drag(20, 20, 80, 80);
        assertEquals(color, shapes().get(0).getColor());
        assertEquals(30, shapes().get(0).getStrokeWith(), 0);
    }

    @Test
    public void pageSizeAndBackground() throws Exception {
        pictures(Color.GREEN);
        open(300, 300);
        click(R.id.bt_size);
        // Size option 1 gives a 300 by 600 page, twice as tall as it is wide.
        choose(1);
        ViewGroup.LayoutParams params = mView.getLayoutParams();
        assertEquals(300, params.width);
        assertEquals(600, params.height);

        click(R.id.id_bg);
        // Taking the background from the 40 by 30 picture resizes the view to that width, and a
        // long press on the same button sets it back to the screen width.
        assertEquals(40, mView.getLayoutParams().width);
        mActivity.findViewById(R.id.id_bg).performLongClick();
        assertEquals(mActivity.getResources().getDisplayMetrics().widthPixels, mView.getLayoutParams().width);

        click(R.id.id_bg);
        idleUntil(() -> mView.getWidth() == 40);
        Bitmap saved = save();
        assertEquals(30, saved.getHeight());
        // The saved file is the 40 by 30 background, with green at its centre (20,15).
        assertEquals(Color.GREEN, saved.getPixel(20, 15));
    }

    @Test
    public void saveWritesTheDrawing() throws Exception {
        open(300, 300);
        // A horizontal stroke along y=150, so (150,150) is marked while (150,20) stays white.
        drag(10, 150, 290, 150);
        Bitmap saved = save();
        assertEquals(300, saved.getWidth());
        assertNotEquals(Color.WHITE, saved.getPixel(150, 150));
        assertEquals(Color.WHITE, saved.getPixel(150, 20));
    }

    @Test
    public void tapAddsNothingAndDragMovesTheShapeOrItsHandle() throws Exception {
        open(300, 300);
        tap(100, 100);
        assertEquals(0, shapes().size());
        // Drags the rectangle from (40,40) to (200,200), then switches to the Line tool to test
        // hit-testing on it.
        tool(DrawEnum.Rect);
        drag(40, 40, 200, 200);
        tool(DrawEnum.Line);
        // This drag starts inside the rectangle, so it moves the rectangle by (30,10) instead of
        // drawing: 40,40,200,200 becomes 70,50,230,210.
        drag(120, 120, 150, 130);
        assertEquals(1, shapes().size());
        assertEquals(Arrays.asList(70, 50, 230, 210), shapes().get(0).getPoints());
        // Starting on the corner (230,210) moves only that corner, to (250,250), and a drag on
        // empty space then draws a new line.
        drag(230, 210, 250, 250);
        assertEquals(Arrays.asList(70, 50, 250, 250), shapes().get(0).getPoints());
        drag(10, 280, 100, 280);
        assertEquals(DrawEnum.Line, shapes().get(1).getDrawEnum());
    }

    @Test
    public void twoFingersZoomAndPanThenOneDrawsAgain() throws Exception {
        open(300, 300);
        fingers(MotionEvent.ACTION_DOWN, 100, 100);
        fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 200, 200);
        fingers(MotionEvent.ACTION_MOVE, 100, 100, 200, 200);
        // The finger distance goes from about 141 (100,100 to 200,200) to about 283 (60,70 to
        // 260,270), so scale 2 is expected. The expected translationX of 10 equals the midpoint's
        // shift in x, from 150 to 160.
        fingers(MotionEvent.ACTION_MOVE, 60, 70, 260, 270);
        fingers(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 60, 70, 260, 270);
        fingers(MotionEvent.ACTION_UP, 60, 70);
        View page = (View) mView.getParent();
        assertEquals(2, page.getScaleX(), 0.01);
        assertEquals(10, page.getTranslationX(), 0.01);
        assertEquals(0, shapes().size());

        // Once both fingers are up, a single pointer on the zoom layout draws again.
        fingers(MotionEvent.ACTION_DOWN, 10, 10);
        fingers(MotionEvent.ACTION_MOVE, 30, 30);
        fingers(MotionEvent.ACTION_UP, 30, 30);
        assertEquals(1, shapes().size());
    }

    @Test
    public void redoAfterUndoAndAfterClear() throws Exception {
        open(300, 300);
        drag(20, 20, 80, 80);
        drag(200, 200, 260, 260);
        click(R.id.id_undo);
        click(R.id.id_undo);
        // The third undo has nothing left to take back, and three redos restore only the two
        // shapes.
        click(R.id.id_undo);
        assertEquals(0, shapes().size());
        click(R.id.id_redo);
        click(R.id.id_redo);
        click(R.id.id_redo);
        assertEquals(2, shapes().size());
        click(R.id.id_undo);
        // Drawing after an undo: the following redo must not bring back the undone shape, so index
        // 1 is the new line.
        drag(200, 20, 260, 80);
        click(R.id.id_redo);
        assertEquals(Arrays.asList(200, 20, 200, 20, 230, 50, 260, 80), shapes().get(1).getPoints());
        click(R.id.id_clear);
        // A redo after clear restores nothing.
        click(R.id.id_redo);
        assertEquals(0, shapes().size());
    }

    @Test
    public void removeAndCopyNeedASelection() throws Exception {
        pictures(Color.BLUE);
        open(300, 300);
        tool(DrawEnum.Bitmap);
        drag(20, 20, 80, 80);
        // With nothing selected, both remove and copy leave the one picture shape alone.
        click(R.id.id_remove);
        click(R.id.id_copy);
        assertEquals(1, shapes().size());

        tap(50, 50);
        click(R.id.id_copy);
        // Two copies after a single tap add only one shape, and the copy keeps the blue picture.
        click(R.id.id_copy);
        assertEquals(2, shapes().size());
        assertEquals(Color.BLUE, shapes().get(1).image().getPixel(5, 5));

        tap(50, 50);
        click(R.id.id_remove);
        // After one tap, the second remove finds nothing to delete.
        click(R.id.id_remove);
        assertEquals(1, shapes().size());
    }

    @Test
    public void shapesMadeInOneSecondGetTheirOwnIDs() {
        // a shared ID would make a new shape replace an old one
        RandomView_Line tool = new RandomView_Line();
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < 1000; i++) {
            ids.add(tool.createID());
        }
        // All 1000 IDs, made in quick succession, must be distinct.
        assertEquals(1000, ids.size());
    }

    @Test
    public void angleAcrossTheLeftShowsItsTrueSize() {
        // arms at 174 and -174 degrees from the vertex make an angle of 11 degrees
        MyDrawViewPlus view = new MyDrawViewPlus(app());
        RandomView_Arc tool = new RandomView_Arc();
        tool.setModel(DrawEnum.Line);
        tool.setParentView(view);
        // Vertex (200,200), arms to (100,210) and (100,190): each arm is 100 to the left and 10
        // off the axis, about 5.7 degrees either side of 180, so 11.4 in all.
        ArcBean arc = new ArcBean();
        arc.setX0(200);
        arc.setY0(200);
        arc.setX1(100);
        arc.setY1(210);
        arc.setX2(100);
        arc.setY2(190);
        DrawDataBean bean = new DrawDataBean(DrawEnum.Line);
        bean.setArcBean(arc);
        view.mDataBeanList.add(bean);
        List<String> texts = new ArrayList<>();
        float[] sweep = new float[1];
        // This Canvas records the label text and the arc sweep instead of drawing; the label must
        // read 11° and the sweep must be about -11.4.
        tool.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }

            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                sweep[0] = sweepAngle;
            }
        });
        assertEquals(Arrays.asList("11°"), texts);
        assertEquals(-11.4, sweep[0], 0.1);
    }
}
