/*
 * Runs the screen that creates or edits a scanned e-book, working from an optional "bookID" extra:
 * with none it makes a new ID and an empty page list, otherwise it loads the stored BookBean and
 * shows its cover, name and pages. Tapping the cover takes a camera photo, crops it and saves it
 * as the cover file. The grid shows one cell per page plus a trailing add cell: the add cell
 * starts a camera scan, and its bitmaps are scaled and saved on a background thread before their
 * paths are appended to mImgList. A page cell either opens PhotoMarkActivity or deletes that page
 * from the list. The title-bar menu checks the name and that at least one page exists, saves, and
 * may show an interstitial ad before finishing, so mImgList, which the adapter holds by reference,
 * is the single page list all these paths change.
 */
package com.alvenor.mlbookscan.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.alvenor.mlbookscan.AD.ADSDK;
import com.alvenor.mlbookscan.AD.MyApp;
import com.alvenor.mlbookscan.Bean.SQL.BookBean;
import com.alvenor.mlbookscan.Bean.SQL.BookBeanSqlUtil;
import com.alvenor.mlbookscan.Mark.PhotoMarkActivity;
import com.alvenor.mlbookscan.R;
import com.alvenor.mlbookscan.Util.ImgUtil;
import com.alvenor.mlbookscan.Util.RandomUtil;
import com.alvenor.mlbookscan.Util.TimeUtils;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yycutsdklibrary.SDK.YYCutSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.View.MyEditView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;

import org.opencv.scan.SDK.YYScanSDK;

/**
 * Keeps the book being edited in memory and writes it to the database only from the title-bar
 * menu, so leaving by the back button discards every change.
 */
public class AddNewBookActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView mIdTitleBar;
    private RoundedImageView mIdImg;
    private MyEditView mIdEditName;
    private GridView mIdGridview;

    /**
     * Stays null for a new book; onMenuClick uses that to choose between building a new BookBean
     * and updating this one.
     */
    private BookBean mBookBean;


    /**
     * Ordered page image paths, non-null once onCreate ends; ImgAdapter holds this same list
     * instance, so deletions in the grid and appended scans both show up here when saving.
     */
    private List<String> mImgList;

    /**
     * Taken from the intent when editing, otherwise a fresh TimeUtils ID that becomes the new
     * record's ID on save.
     */
    private String mBookID;//图书ID
    /**
     * File path of the cover; empty means the bundled book drawable is shown, and a new value is
     * only persisted when the menu saves.
     */
    private String mBookIcon;
    private String mBookName;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_book);

        // Must run first because both branches below write into the title bar, image and name
        // views it looks up.
        initView();
        mBookID = getIntent().getStringExtra("bookID");
        if (TextUtils.isEmpty(mBookID)){
            mBookID =  TimeUtils.createID();
            mImgList = new ArrayList<>();
            mIdTitleBar.setTitle("新建电子书");
        }else {
            // The stored record seeds the local name, icon and page list, which onMenuClick later
            // writes back into this same object.
            mBookBean = BookBeanSqlUtil.getInstance().searchByID(mBookID);
            mBookName = mBookBean.getBookName();
            mBookIcon = mBookBean.getBookIcon();
            mIdTitleBar.setTitle("编辑电子书");
            // Memory and disk caching are turned off so the view decodes the file as it currently
            // is on disk rather than a cached copy.
            if (!TextUtils.isEmpty(mBookIcon)){
                //图标
                Glide.with(MyApp.getContext())
                        .load(mBookIcon)
                        .apply(new RequestOptions().
                                skipMemoryCache(true).
                                diskCacheStrategy(DiskCacheStrategy.NONE).
                                fitCenter()).
                        into(mIdImg);
            }else {
                // Fallback cover when the book has no saved icon.
                Glide.with(MyApp.getContext())
                        .load(R.drawable.book)
                        .into(mIdImg);
            }
            mIdEditName.setText(mBookName);

            // A stored book may have no page list, so an empty list replaces null to keep the size
            // checks and the adapter working.
            mImgList = mBookBean.getImgList();
            if (mImgList == null){
                mImgList = new ArrayList<>();
            }

        }
    }

    /**
     * 初始化view
     */
    private void initView(){
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdImg = findViewById(R.id.id_img);
        mIdEditName = findViewById(R.id.id_edit_name);
        mIdGridview = findViewById(R.id.id_gridview);

        mIdImg.setOnClickListener(this);

        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {

                // Name is checked before pages; either failure shows a warning and returns,
                // leaving the screen open with nothing saved.
                String name = mIdEditName.getText();
                if (TextUtils.isEmpty(name)){
                    ToastUtil.warning("名字不能为空");
                    return;
                }
                if (mImgList.size() == 0){
                    ToastUtil.warning("请至少扫描一张图片");
                    return;
                }
                //保存数据
                if (mBookBean == null){
                    // New record built from the generated ID, the typed name, the cover path (may
                    // still be null) and the page list.
                    BookBeanSqlUtil.getInstance().add(new BookBean(null,mBookID,name,mBookIcon,mImgList));
                }else {
                    // The existing object is updated in place and handed to the same add method
                    // used for new records.
                    mBookBean.setBookIcon(mBookIcon);
                    mBookBean.setBookName(name);
                    mBookBean.setImgList(mImgList);
                    BookBeanSqlUtil.getInstance().add(mBookBean);
                }

                //显示插屏广告
                if (ADSDK.mIsGDT){
                    // When ADSDK.mIsGDT is set the screen closes right after saving, with no ad
                    // attempt.
                    finish();
                }else {
                    // Counted after the save, so the book just saved is included; with only this
                    // one book no ad is tried.
                    List<BookBean> list = BookBeanSqlUtil.getInstance().searchAll();
                    //多于一本才可能显示插屏
                    if (list.size() > 1){
                        // The ad is tried only when the draw from 1 to 5 returns 3; its callback
                        // finishes whether isOK is true or false, so the screen always closes.
                        if (RandomUtil.getRandomNum(1,5) == 3){
                            ADSDK.getInstance().showAD(AddNewBookActivity.this, false, new ADSDK.OnADFinishListener() {
                                @Override
                                public void result(boolean isOK) {
                                    finish();
                                }
                            });
                        }else {
                            finish();
                        }
                    }else {
                        finish();
                    }
                }

            }
        });


    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the grid from mImgList whenever the screen returns to the foreground, including
        // after coming back from PhotoMarkActivity.
        showListView();
    }

    @Override
    public void onClick(View v) {
        // Only the cover image is registered with this listener.
        switch (v.getId()){
            case R.id.id_img:
                    //拍照获取图标
                YYPerUtils.cameraThree(this, "相机权限申请目的：\n用于拍照获取图片、扫描识别二维码、条形码、打开闪光灯等", new OnPerListener() {
                    @Override
                    public void result(boolean isOK, String info) {
                        if (isOK){
                            //权限通过  拍照
                            YYChoseSDK.getInstance(AddNewBookActivity.this).camera(new YYChoseSDK.OnSelectListener() {
                                @Override
                                public void onResult(ArrayList<Photo> result, boolean isOriginalImageChecked) {
                                    //裁剪
                                    YYCutSDK.getInstance(AddNewBookActivity.this).cut(result.get(0).path, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                                        @Override
                                        public void result(boolean isOK, String info, Bitmap bitmap) {
                                            if (isOK){
                                                // Each crop is saved under a new ID-based name, so
                                                // an earlier cover file is not overwritten.
                                                mBookIcon = ImgUtil.saveBitmpToAPPFile(bitmap, TimeUtils.createID());
                                                Glide.with(MyApp.getContext())
                                                        .load(mBookIcon)
                                                        .apply(new RequestOptions().
                                                                skipMemoryCache(true).
                                                                diskCacheStrategy(DiskCacheStrategy.NONE).
                                                                fitCenter()).
                                                        into(mIdImg);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    }
                });
                break;
        }
    }

    private ImgAdapter mImgAdapter;
    /**
     * A new adapter is made on each call, but always over the same mImgList instance.
     */
    private void showListView(){
        mImgAdapter = new ImgAdapter(mImgList);
        mIdGridview.setAdapter(mImgAdapter);
    }

    /**
     * Positions 0 to size-1 are page images and position size is the add cell; for 3 pages,
     * positions 0, 1, 2 show pages and position 3 shows the add button.
     */
    private class ImgAdapter extends BaseAdapter{
        List<String> mList;
        public ImgAdapter(List<String> list){
            mList = list;
        }

        @Override
        public int getCount() {
            // One extra cell for the add button, so an empty list still shows a single add cell.
            return mList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(AddNewBookActivity.this ,R.layout.item_img,null);
            RoundedImageView imgView = view.findViewById(R.id.id_img);
            RelativeLayout layout = view.findViewById(R.id.id_main_layout);
            TextView numtext = view.findViewById(R.id.tv_num);
            ImageView addImg = view.findViewById(R.id.bt_add);
            //最后一个
            if (position == mList.size()){
                layout.setVisibility(View.GONE);
                addImg.setVisibility(View.VISIBLE);
                //新增数据
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //拍照去扫描
                        YYPerUtils.cameraThree(AddNewBookActivity.this, "相机权限申请目的：\n用于拍照获取图片、扫描识别二维码、条形码、打开闪光灯等", new OnPerListener() {
                            @Override
                            public void result(boolean isOK, String info) {
                                if (isOK){
                                    // The scan returns a list of bitmaps; only a successful result
                                    // is saved and appended.
                                    YYScanSDK.getInstance().cameraScan(AddNewBookActivity.this, new YYScanSDK.OnBitmapListResultListener() {
                                        @Override
                                        public void result(boolean isOK, List<Bitmap> list) {
                                            if (isOK){
                                                resloveBitmapList(list);
                                            }
                                        }
                                    });
                                }
                            }
                        });


                    }
                });

            }else{
                layout.setVisibility(View.VISIBLE);
                addImg.setVisibility(View.GONE);
                //显示图片
                final String imgpath = mList.get(position);
                Glide.with(MyApp.getContext())
                        .load(imgpath)
                        .apply(new RequestOptions().
                                skipMemoryCache(true).
                                diskCacheStrategy(DiskCacheStrategy.NONE).
                                fitCenter()).
                        into(imgView);
                //显示序号
                numtext.setText((position + 1) + "");
                //点击编辑图片
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Menu index 0 opens the image editor and index 1 deletes the page.
                        String[] mMenuList = {"编辑图片","删除图片"};
                        YYSDK.getInstance().showBottomListMenu(AddNewBookActivity.this, null, mMenuList, new OnSelectListener() {
                            @Override
                            public void onSelect(int selectPosition, String info) {
                                switch (selectPosition){
                                    case 0:
                                        //编辑
                                        markPhoto(imgpath);
                                        break;
                                    case 1:
                                        //删除
                                        mList.remove(position);
                                        notifyDataSetChanged();
                                        break;
                                }
                            }
                        });
                    }
                });
            }

            return view;
        }
    }

    /**
     * Hands the image path to PhotoMarkActivity under the "imgPath" key.
     */
    private void markPhoto(String imgpath){
        Intent markIntent = new Intent(this, PhotoMarkActivity.class);
        markIntent.putExtra("imgPath",imgpath);
        startActivity(markIntent);
    }

    /**
     * 处理拍摄的图片列表
     * @param bitmapListSrc 扫描得到的图片
     */
    private void resloveBitmapList(final List<Bitmap> bitmapListSrc){
        // Shown on the UI thread before the background work starts and hidden only in the
        // UI-thread callback below.
        LoadingDialog.show(this, LoadingDialog.DialogType.CENTER,false,"保存中……");
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Collects the saved file paths in scan order, so pages keep the order the scanner
                // returned them.
                final List<String> paths = new ArrayList<>();
                //压缩并保存每张图片
                for (int i = 0; i < bitmapListSrc.size(); i++) {
                    Bitmap srcBitmap = bitmapListSrc.get(i);
                    //先压缩图片
                    Bitmap bitmapShow =  ImgUtil.zoomImg(srcBitmap,MyApp.mWidth);
                    //保存后的文件路径
                    String finalPath = ImgUtil.saveBitmpToAPPFile(bitmapShow, TimeUtils.createID() + "_" + i);
                    // The paths are gathered here and added to the adapter's list on the UI thread,
                    // so the grid never reads the list while it grows.
                    paths.add(finalPath);

                }
                // Views and the adapter's list are changed only on the UI thread, so the dialog is
                // hidden and the paths appended there.
                AddNewBookActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.hidden();
                        // New pages go after the existing ones; for 2 existing pages and 3 scans,
                        // the new ones show as numbers 3 to 5.
                        mImgList.addAll(paths);
                        // This refreshes the adapter set in onResume, which holds mImgList.
                        mImgAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

}
