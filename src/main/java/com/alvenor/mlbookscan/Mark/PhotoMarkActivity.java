/*
 * Screen for marking up an image file whose path arrives in the intent extra "imgPath": the file
 * is decoded as the drawing view's background, and the undo, redo, remove, clear and copy buttons
 * are forwarded to that view. A popup picks the drawing mode. Text mode first asks for the text,
 * bitmap mode asks for storage permission and then a picked photo, and the other modes apply at
 * once. The seek bar and colour picker change stroke width and colour through the view, which
 * supplies the starting values through the application context. The title bar's menu writes the
 * view's bitmap back over the source file on a background thread, then hides the dialog and closes
 * the screen on the UI thread.
 */
package com.alvenor.mlbookscan.Mark;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvenor.mlbookscan.AD.MyApp;
import com.alvenor.mlbookscan.Mark.Core.MyDrawViewPlus;
import com.alvenor.mlbookscan.Mark.Core.MyZoomLayout;
import com.alvenor.mlbookscan.Mark.Enum.DrawEnum;
import com.alvenor.mlbookscan.R;
import com.alvenor.mlbookscan.Util.ImgUtil;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yycolorpickerlibrary.Core.YYColorPickerSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnInputConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PhotoMarkActivity extends AppCompatActivity implements View.OnClickListener {

    private TitleBarView mIdTitleBar;

    private ImageView mIdBg;
    private ImageView mIdUndo;
    private ImageView mIdRedo;
    private MyDrawViewPlus mIdMyView;
    private MyZoomLayout mIdZoomLayout;
    private ImageView mIdRemove;
    private ImageView mIdClear;

    private String mImgPath;
    private TextView mTvModel;
    private DrawEnum[] mValues;
    private TextView mBtSize;
    private ImageView mIdCopy;
    private ImageView mIdColor;
    private int mColor;
    private SeekBar mIdSeekbar;

    /**
     * initView must run before init, because init uses the views it looks up. If the file cannot
     * be decoded, BitmapFactory returns null, and that null is passed on as the background, the
     * same value a long press on the background button sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_mark);
        initView();
        init();

        mImgPath = getIntent().getStringExtra("imgPath");
        Bitmap bitmap = BitmapFactory.decodeFile(mImgPath);
        mIdMyView.setBgBitmap(bitmap);
    }

    private void init() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View back) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            // The write runs off the UI thread so the screen does not freeze. Hiding the dialog
            // and finishing are posted back with runOnUiThread because views may only be touched
            // on the UI thread, and they happen only after saveBitmpToFile returns.
            @Override
            public void onMenuClick(View view) {
                LoadingDialog.show(PhotoMarkActivity.this, LoadingDialog.DialogType.CENTER,
                        false, "保存中……");
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        //保存
                        ImgUtil.saveBitmpToFile(mIdMyView.getBitmap(), new File(mImgPath));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialog.hidden();
                                finish();
                            }
                        });
                    }
                });
            }
        });

        mIdMyView.setZoomLayout(mIdZoomLayout);

        // The seek bar and the colour button's tint start from the view's current width and
        // colour. Progress is set before the listener is attached, so that initial value is not
        // written back to the view.
        int width = mIdMyView.getStrokeWidth(MyApp.getContext());
        mColor = mIdMyView.getColor(MyApp.getContext());
        mIdColor.setColorFilter(mColor);
        mIdSeekbar.setProgress(width);
        mIdSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change, including those made while dragging, becomes the new
                // stroke width.
                mIdMyView.setStrokeWidth(MyApp.getContext(), progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Besides finding the views and routing their clicks to onClick, this sets the first DrawEnum
     * constant as the starting mode.
     */
    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdUndo = findViewById(R.id.id_undo);
        mIdRedo = findViewById(R.id.id_redo);
        mIdMyView = findViewById(R.id.id_my_view);
        mIdZoomLayout = findViewById(R.id.id_zoom_layout);
        mIdRemove = findViewById(R.id.id_remove);
        mIdClear = findViewById(R.id.id_clear);
        mIdUndo.setOnClickListener(this);
        mIdRedo.setOnClickListener(this);
        mIdRemove.setOnClickListener(this);
        mIdClear.setOnClickListener(this);


        mTvModel = findViewById(R.id.tv_model);
        mTvModel.setOnClickListener(this);
        mIdCopy = findViewById(R.id.id_copy);
        mIdCopy.setOnClickListener(this);
        mIdBg = findViewById(R.id.id_bg);
        mIdBg.setOnClickListener(this);
        // Returning true consumes the long press, so the normal click that opens the picker does
        // not also fire.
        mIdBg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mIdMyView.setBgBitmap(null);
                return true;
            }
        });
        mBtSize = findViewById(R.id.bt_size);
        mBtSize.setOnClickListener(this);
        // The branches mirror the popup's handling but use fixed input: the text "123" for text
        // mode, or a bundled drawable for bitmap mode.
        DrawEnum model = DrawEnum.values()[0];
        mTvModel.setText(model.getName());
        if (model.equals(DrawEnum.Text)) {
            mIdMyView.setModel(model, "123");
        } else if (model.equals(DrawEnum.Bitmap)) {
            mIdMyView.setModel(model, BitmapFactory.decodeResource(getResources(), R.drawable.view_icon));
        } else {
            mIdMyView.setModel(model);
        }

        mIdSeekbar = findViewById(R.id.id_seekbar);
        mIdColor = findViewById(R.id.id_color);
        mIdColor.setOnClickListener(this);

    }

    /**
     * Dispatches on the clicked view's ID; an ID not listed here does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_undo:
                mIdMyView.undo();
                break;
            case R.id.id_redo:
                mIdMyView.redo();
                break;
            case R.id.id_remove:
                mIdMyView.remove();
                break;
            case R.id.id_clear:
                mIdMyView.clear();
                break;
            case R.id.id_copy:
                mIdMyView.copy();
                break;
            case R.id.tv_model:
                // The array is kept in a field so the popup callback can map a position back to a
                // constant. Names are added in declaration order, so position i always matches
                // mValues[i].
                mValues = DrawEnum.values();
                List<String> list = new ArrayList<>();
                for (DrawEnum e : mValues) {
                    list.add(e.getName());
                }
                String[] names = list.toArray(new String[list.size()]);
                YYSDK.getInstance().showPopup(this, names, null, view, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, final String tag) {
                        // Example: picking the second name gives position 1 and therefore
                        // mValues[1].
                        final DrawEnum drawEnum = mValues[position];
                        if (drawEnum.equals(DrawEnum.Text)) {
                            // The text mode is applied only once the user confirms input.
                            // Cancelling leaves the label unchanged.
                            YYSDK.getInstance().showEdit(PhotoMarkActivity.this, "输入文字", "请输入", "", new OnInputConfirmListener() {
                                @Override
                                public void onConfirm(String input) {
                                    mTvModel.setText(drawEnum.getName());
                                    mIdMyView.setModel(drawEnum, input);
                                }
                            });
                        }
                        else if (drawEnum.equals(DrawEnum.Bitmap)) {

                            // Bitmap mode needs storage permission before the picker opens. If
                            // permission is refused or the picker is cancelled, neither the label
                            // nor the mode changes.
                            YYPerUtils.sdMIThree(PhotoMarkActivity.this, "本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等", new OnPerListener() {
                                @Override
                                public void result(boolean isAllOk, String permission) {
                                    if (isAllOk) {
                                        YYChoseSDK.getInstance(PhotoMarkActivity.this).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                            @Override
                                            public void onResult(ArrayList<Photo> list, boolean isCamera) {
                                                // Only the first photo in the result list is used.
                                                // The label and mode switch only once a photo has
                                                // come back.
                                                String imgPath = list.get(0).path;
                                                mTvModel.setText(drawEnum.getName());
                                                mIdMyView.setModel(drawEnum, BitmapFactory.decodeFile(imgPath));
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });
                                    }
                                }
                            });

                        } else {
                            // The remaining modes need no input, so the label and mode switch
                            // immediately.
                            mTvModel.setText(drawEnum.getName());
                            mIdMyView.setModel(drawEnum);
                        }
                    }
                });
                break;
            case R.id.bt_size:
                // Each label reads width*height, and its index must match the case numbers below.
                // Example: picking "600*300" gives position 2 and setPageSize(600, 300).
                String[] sizes = {"300*300", "300*600", "600*300", "1080*1920"};
                YYSDK.getInstance().showPopup(this, sizes, null, view, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String tag) {
                        switch (position) {
                            case 0:
                                mIdMyView.setPageSize(300, 300);
                                break;
                            case 1:
                                mIdMyView.setPageSize(300, 600);
                                break;
                            case 2:
                                mIdMyView.setPageSize(600, 300);
                                break;
                            case 3:
                                mIdMyView.setPageSize(1080, 1920);
                                break;
                        }
                    }
                });
                break;
            case R.id.id_bg:
                // Same permission-then-picker flow as bitmap mode, but the chosen image becomes
                // the background and the drawing mode is left alone.
                YYPerUtils.sdMIThree(PhotoMarkActivity.this, "本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等", new OnPerListener() {
                    @Override
                    public void result(boolean isAllOk, String permission) {
                        if (isAllOk) {
                            YYChoseSDK.getInstance(PhotoMarkActivity.this).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                @Override
                                public void onResult(ArrayList<Photo> list, boolean isCamera) {
                                    String imgPath = list.get(0).path;
                                    mIdMyView.setBgBitmap(BitmapFactory.decodeFile(imgPath));
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    }
                });
                break;

            case R.id.id_color:
                // The picker opens on mColor. A result updates the view, the stored colour and the
                // button's tint, so the next picker opens on the latest choice.
                YYColorPickerSDK.getInstance().choseColor(this, mColor, true, new YYColorPickerSDK.OnColorListener() {
                    @Override
                    public void result(int color, String hex) {
                        mIdMyView.setColor(MyApp.getContext(), color);
                        mColor = color;
                        mIdColor.setColorFilter(color);
                    }
                });
                break;
        }
    }

    /**
     * Builds an ID from the current local time down to the second. Example: a time of 14:05:09
     * makes the ID end in 140509. Two calls within the same second return the same string.
     */
    public String createID() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return format.format(new Date(System.currentTimeMillis()));
    }
}
