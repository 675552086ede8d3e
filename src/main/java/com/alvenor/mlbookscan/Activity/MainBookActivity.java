/*
 * Runs the home screen: a grid of saved books loaded from BookBeanSqlUtil, plus a side drawer and
 * a top popup for the policy pages, the store page, feedback mail, sharing and exit. onCreate
 * binds the views, adds a sample book on first run, registers with EventBus and, in non-debug
 * builds, exits when the YYSDK signature check fails. The grid is rebuilt from the database in
 * onResume, on each ChangBookBean event and after a delete. Its last cell opens
 * AddNewBookActivity. Tapping a book opens a bottom menu that reads, edits, exports to PDF or
 * deletes it, and an ad may be shown before the menu opens.
 */
package com.alvenor.mlbookscan.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.alvenor.mlbookscan.AD.ADSDK;
import com.alvenor.mlbookscan.AD.MyApp;
import com.alvenor.mlbookscan.Bean.ChangBookBean;
import com.alvenor.mlbookscan.Bean.SQL.BookBean;
import com.alvenor.mlbookscan.Bean.SQL.BookBeanSqlUtil;
import com.alvenor.mlbookscan.Book.BookReadingActivity;
import com.alvenor.mlbookscan.R;
import com.alvenor.mlbookscan.Util.DataUtil;
import com.alvenor.mlbookscan.Util.DebugUtli;
import com.alvenor.mlbookscan.Util.ImgUtil;
import com.alvenor.mlbookscan.Util.LayoutDialogUtil;
import com.alvenor.mlbookscan.Util.PhoneUtil;
import com.alvenor.mlbookscan.Util.RandomUtil;
import com.alvenor.mlbookscan.Util.TimeUtils;
import com.youyi.yyfilepickerlibrary.SDK.YYPickSDK;
import com.youyi.yypdflibrary.YYPdfSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.SignEnum;
import com.youyi.yyviewsdklibrary.View.MyNameDetailView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainBookActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "MainActivity00";
    private GridView mIdGridview;
    private MyNameDetailView mIdBtQuetion, mIdBtShare, mIdBtUpdate, mBtShareList, mIdBtPrivate, mIdBtServer;
    private TextView mIdBtExit;
    private ImageView mTopLeft;
    /**
     * Reused by the drawer rows and the book menu. Each handler assigns a new Intent before adding
     * extras, so no extras carry over from an earlier tap.
     */
    private Intent mIntent;
    private DrawerLayout mIdDrawlayout;
    private LinearLayout mIdLeft;
    private ImageView mTopSetting;
    private RoundedImageView mIdLogo;


    private MyNameDetailView mBtShareSdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_book);
        // Views must be bound here before onResume calls showListView, which dereferences
        // mIdGridview. initFirstData also runs before that first load, so the seeded sample book
        // is already in the database when the grid first appears.
        initView();
        initFirstData();
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // registration from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // release builds with a wrong signature are closed
        if (!DebugUtli.isDebugVersion(MyApp.getContext())) {
            if (!YYSDK.getInstance().isRightSign(SignEnum.alvenor)) {
                MyApp.getInstance().exit();
            }
        }
    }

    /**
     * Acts only while DataUtil's first-run flag is true. It decodes eleven bundled drawables, d00
     * as the cover and d01 to d10 as ten pages, writes each one to app storage through ImgUtil,
     * and stores the returned paths in one BookBean. The flag is then cleared, so the book is not
     * added again on later launches.
     */
    private void initFirstData() {
        if (DataUtil.getFisrtData(this)) {
            BookBean bookBean = new BookBean();
            bookBean.setBookID(TimeUtils.createID());
            bookBean.setBookName("唐诗300首");
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.d00);
            // Each file name is a fresh createID value plus a suffix: 0 for the cover and 1 to 10
            // for the pages. This keeps the eleven names apart even if two createID calls return
            // the same value.
            bookBean.setBookIcon(ImgUtil.saveBitmpToAPPFile(bitmap, TimeUtils.createID() + "0"));
            List<String> lists = new ArrayList<>();
            Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.d01);
            lists.add(ImgUtil.saveBitmpToAPPFile(bitmap1, TimeUtils.createID() + "1"));
            Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.d02);
            lists.add(ImgUtil.saveBitmpToAPPFile(bitmap2, TimeUtils.createID() + "2"));
            Bitmap bitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.d03);
            lists.add(ImgUtil.saveBitmpToAPPFile(bitmap3, TimeUtils.createID() + "3"));
            Bitmap bitmap4 = BitmapFactory.decodeResource(getResources(), R.drawable.d04);
            lists.add(ImgUtil.saveBitmpToAPPFile(bitmap4, TimeUtils.createID() + "4"));
            Bitmap bitmap5 = BitmapFactory.decodeResource(getResources(), R.drawable.d05);
            lists.add(ImgUtil.saveBitmpToAPPFile(bitmap5, TimeUtils.createID() + "5"));
            Bitmap bitmap6 = BitmapFactory.decodeResource(getResources(), R.drawable.d06);
            lists.add(ImgUtil.saveBitmpToAPPFile(bitmap6, TimeUtils.createID() + "6"));
            Bitmap bitmap7 = BitmapFactory.decodeResource(getResources(), R.drawable.d07);
            lists.add(ImgUtil.saveBitmpToAPPFile(bitmap7, TimeUtils.createID() + "7"));
            Bitmap bitmap8 = BitmapFactory.decodeResource(getResources(), R.drawable.d08);
            lists.add(ImgUtil.saveBitmpToAPPFile(bitmap8, TimeUtils.createID() + "8"));
            Bitmap bitmap9 = BitmapFactory.decodeResource(getResources(), R.drawable.d09);
            lists.add(ImgUtil.saveBitmpToAPPFile(bitmap9, TimeUtils.createID() + "9"));
            Bitmap bitmap10 = BitmapFactory.decodeResource(getResources(), R.drawable.d10);
            lists.add(ImgUtil.saveBitmpToAPPFile(bitmap10, TimeUtils.createID() + "10"));
            bookBean.setImgList(lists);
            BookBeanSqlUtil.getInstance().add(bookBean);
            // The flag is cleared only after the insert, so if decoding or saving throws first,
            // seeding is tried again on the next launch.
            DataUtil.setFisrtData(this, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to this screen, so books added or edited in other activities
        // appear even when no ChangBookBean event was posted.
        showListView();
    }


    private void initView() {
        mTopLeft = findViewById(R.id.top_left);
        mIdBtQuetion = findViewById(R.id.id_bt_quetion);
        mIdBtUpdate = findViewById(R.id.id_bt_update);
        mIdBtShare = findViewById(R.id.id_bt_share);
        mIdBtExit = findViewById(R.id.id_bt_exit);
        mIdLeft = findViewById(R.id.id_left);
        mIdDrawlayout = findViewById(R.id.id_drawlayout);
        mTopSetting = findViewById(R.id.top_setting);
        mIdLogo = findViewById(R.id.id_logo);
        mIdBtPrivate = findViewById(R.id.id_bt_private);
        mIdBtServer = findViewById(R.id.id_bt_server);

        // The method reference routes these three views to the same onClick switch as the views
        // registered with this below.
        mIdBtExit.setOnClickListener(this::onClick);
        mTopLeft.setOnClickListener(this::onClick);
        mTopSetting.setOnClickListener(this::onClick);

        // Both policy rows open WebViewActivity with a title extra and a url extra built from
        // ADSDK.HOST plus a fixed page path.
        mIdBtPrivate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                mIntent = new Intent(MainBookActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                startActivity(mIntent);
            }

            // The listener interface also requires onChecked; these rows ignore it.
            @Override
            public void onChecked(boolean isChecked) {

            }
        });
        mIdBtServer.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                mIntent = new Intent(MainBookActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                mIntent.putExtra("url", ADSDK.HOST + "/server.html");
                startActivity(mIntent);
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });

        mIdBtUpdate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                try {
                    // Asks the platform to open this package's store details page. If no app can
                    // handle the market URI, startActivity throws, and the catch shows an error
                    // toast instead of crashing.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    // NEW_TASK starts the store app in its own task rather than on top of this
                    // one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.err("搜索失败");
                }
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });

        // Opens a prefilled feedback mail through sendMail.
        mIdBtQuetion.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                sendMail();
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
        // Shares a text link to the app's download page through shareapk.
        mIdBtShare.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                shareapk();
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });


        mIdGridview = findViewById(R.id.id_gridview);

        mBtShareList = findViewById(R.id.bt_share_list);
        mBtShareSdk = findViewById(R.id.bt_share_sdk);
        mBtShareList.setOnClickListener(this);
        mBtShareSdk.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Handles the exit button, the drawer toggle, the settings popup and the two share-list
        // rows registered in initView.
        switch (view.getId()) {
            case R.id.id_bt_exit:
                MyApp.getInstance().exit();
                break;
            case R.id.top_left:
                mIdDrawlayout.openDrawer(Gravity.START);
                break;
            case R.id.top_setting:
                // The popup reports the tapped entry's index, so position 0 is the first array
                // entry, clearing data, and position 1 is exit.
                String[] menu = new String[2];
                menu[0] = "清空数据";
                menu[1] = "退出系统";
                YYSDK.getInstance().showPopup(this, menu, null, view, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        switch (position) {
                            case 0:
                                // The emptiness check is made before any dialog appears, so a
                                // clear is never offered for an empty library.
                                List<BookBean> list = BookBeanSqlUtil.getInstance().searchAllRange();
                                if (list.size() == 0) {
                                    ToastUtil.warning("请先添加内容");
                                    return;
                                }
                                LayoutDialogUtil.showSureDialog(MainBookActivity.this, "温馨提示", "清空后将无法恢复，您确定要清空么？", true, true, "取消", "确定清空", new LayoutDialogUtil.OnResultClickListener() {
                                    @Override
                                    public void result(boolean isSuccess) {
                                        if (isSuccess) {
                                            // delAll runs only when the confirm button is pressed;
                                            // cancelling leaves every book in place.
                                            BookBeanSqlUtil.getInstance().delAll();
                                        }
                                    }
                                });
                                break;
                            case 1:
                                MyApp.getInstance().exit();
                                break;
                        }
                    }
                });
                break;
            case R.id.bt_share_sdk:
                YYSDK.getInstance().jumpShareSDK(this);
                break;
            case R.id.bt_share_list:
                YYSDK.getInstance().jumpShareList(this);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the guarded registration in onCreate, so a destroyed activity no longer receives
        // ChangBookBean events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Builds a mail body from string resources plus the device brand, model, Android version and
     * the PhoneUtil.getIMEI value. The subject is a resource string followed by getVersion.
     * ACTION_SENDTO with mailto data limits the choice to mail apps, and if none is installed the
     * exception shows a warning toast.
     */
    private void sendMail() {
        try {
            String mailText = getString(R.string.pbb) + PhoneUtil.getBrand() + "\n"
                    + getString(R.string.pdn) + PhoneUtil.getModel() + "\n"
                    + "【手机版本】: " + "Android" + PhoneUtil.getSystemVersion() + "\n"
                    + "【用户信息】:" + PhoneUtil.getIMEI(MyApp.getContext()) + "\n"
                    + getString(R.string.qsn);
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:feedback@bookscan.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.bmd) + getVersion());
            intent.putExtra(Intent.EXTRA_TEXT, mailText);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.warning(getString(R.string.pnsp));
            e.printStackTrace();
        }
    }


    /**
     * Sends plain text holding a download-page URL that ends with this package name. createChooser
     * always shows the app picker rather than a remembered default.
     */
    private void shareapk() {//分享APK
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://sj.qq.com/myapp/detail.htm?apkName=" + getPackageName());
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, "分享到"));
    }

    /**
     * Returns the installed versionName for the mail subject. If the lookup throws, it returns an
     * empty string, so the subject is just the resource text.
     */
    private String getVersion() {
        try {
            String pk = getPackageName();
            PackageInfo pi = getPackageManager().getPackageInfo(pk, 0);
            return pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * MAIN thread mode delivers the event on the UI thread, so showListView can touch the grid
     * even when the event is posted from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangBookBean bean) {
        showListView();
    }

    /**
     * Queries every stored book and installs a new adapter instead of updating the old one. Each
     * refresh therefore rebuilds all cells from current database rows.
     */
    private void showListView() {
        List<BookBean> books = BookBeanSqlUtil.getInstance().searchAllRange();
        mIdGridview.setAdapter(new BookAdapter(books));
    }

    /**
     * Shows one cell per book followed by a single trailing add cell. It reads mList directly and
     * keeps no other state.
     */
    private class BookAdapter extends BaseAdapter {
        List<BookBean> mList;

        public BookAdapter(List<BookBean> bookBeans) {
            mList = bookBeans;
        }

        @Override
        public int getCount() {
            // The extra slot is the add cell. With 3 books, getCount returns 4, positions 0 to 2
            // are books and position 3 is the add cell. With no books, only the add cell shows.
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
            // Each call inflates a new item view and ignores convertView. Visibility and the click
            // listener are therefore set from scratch for the position.
            View itemView = View.inflate(MainBookActivity.this, R.layout.item_book, null);
            RoundedImageView imgView = itemView.findViewById(R.id.id_img);
            RelativeLayout layout = itemView.findViewById(R.id.id_main_layout);
            TextView nameText = itemView.findViewById(R.id.tv_name);
            ImageView addImg = itemView.findViewById(R.id.bt_add);
            // Position equal to mList.size() is the trailing slot: the book layout is hidden and
            // only the add image shows.
            if (position == mList.size()) {//添加按钮
                layout.setVisibility(View.GONE);
                addImg.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When ADSDK.mIsGDT is set, the ad step is skipped and the add screen
                        // opens at once.
                        if (ADSDK.mIsGDT) {
                            addBook();
                            return;
                        }
                        // An ad is shown only when the random draw equals 3. addBook runs from the
                        // ad callback whether or not the ad succeeded, so the add screen still
                        // opens after a failed ad.
                        if (RandomUtil.getRandomNum(1, 5) == 3) {
                            ADSDK.getInstance().showAD(MainBookActivity.this, false, new ADSDK.OnADFinishListener() {
                                @Override
                                public void result(boolean isSuccess) {
                                    addBook();
                                }
                            });

                        } else {
                            addBook();
                        }
                    }
                });
            } else {
                layout.setVisibility(View.VISIBLE);
                addImg.setVisibility(View.GONE);
                BookBean bean = mList.get(position);
                String bookIcon = bean.getBookIcon();
                // Book cells load the stored cover path. Both Glide caches are turned off, so each
                // bind reads the file again, and a cover rewritten at the same path shows its new
                // content.
                if (!TextUtils.isEmpty(bookIcon)) {
                    Glide.with(MyApp.getContext())
                            .load(bookIcon)
                            .apply(new RequestOptions()
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .fitCenter())
                            .into(imgView);
                } else {
                    // With an empty or null icon path, the bundled book drawable is used instead.
                    Glide.with(MyApp.getContext())
                            .load(R.drawable.book)
                            .into(imgView);
                }

                // The label is the name plus the page count taken from the image list. For the
                // seeded ten-page sample, it is the book name followed by (10页). getImgList must
                // not return null here.
                nameText.setText(bean.getBookName() + "(" + bean.getImgList().size() + "页)");

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same ad gate as the add cell, but the menu for this row's book opens
                        // instead of the add screen.
                        if (ADSDK.mIsGDT) {
                            showBookMenu(bean);
                            return;
                        }
                        // Opening an existing book shows an ad on roughly one tap in six;
                        // showBookMenu is called from the callback regardless of the ad result.
                        if (RandomUtil.getRandomNum(1, 6) == 3) {
                            ADSDK.getInstance().showAD(MainBookActivity.this, false, new ADSDK.OnADFinishListener() {
                                @Override
                                public void result(boolean isSuccess) {
                                    showBookMenu(bean);
                                }
                            });
                        } else {
                            showBookMenu(bean);
                        }
                    }
                });
            }


            return itemView;
        }
    }

    /**
     * Starts AddNewBookActivity without a bookID extra. The edit entry in showBookMenu passes one,
     * so the target screen can tell a new book from an edit.
     */
    private void addBook() {
        startActivity(new Intent(MainBookActivity.this, AddNewBookActivity.class));
    }

    /**
     * Shows a four-entry bottom menu for one book. The reported position is the array index: 0
     * read, 1 edit, 2 export to PDF, 3 delete.
     */
    private void showBookMenu(BookBean bean) {
        String[] menu = new String[4];
        menu[0] = "阅读电子书";
        menu[1] = "编辑电子书";
        menu[2] = "另存为PDF";
        menu[3] = "删除电子书";
        YYSDK.getInstance().showBottomListMenu(MainBookActivity.this, null, menu, new OnSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                switch (position) {
                    case 0://阅读电子书，跳转阅读
                        mIntent = new Intent(MainBookActivity.this, BookReadingActivity.class);
                        // Only the ID is passed, so BookReadingActivity must look the book up
                        // again.
                        mIntent.putExtra("bookID", bean.getBookID());
                        startActivity(mIntent);
                        break;
                    case 1://进行编辑，跳转AddNewBook
                        mIntent = new Intent(MainBookActivity.this, AddNewBookActivity.class);
                        mIntent.putExtra("bookID", bean.getBookID());
                        startActivity(mIntent);
                        break;
                    case 2://合成PDF
                        // Asks for storage access with the shown reason text. The folder picker
                        // opens only when the grant succeeds; a refusal ends the export silently.
                        YYPerUtils.sdThree(MainBookActivity.this, "本地存储权限申请目的：\n读取本地文件、文件分享、文件保存", new OnPerListener() {
                            @Override
                            public void result(boolean isSuccess, String msg) {
                                if (isSuccess) {
                                    YYPickSDK.getInstance(MainBookActivity.this).choseFolder(new YYPickSDK.OnFolderListener() {
                                        @Override
                                        public void result(boolean isSuccess, String dirName, String dirPath) {
                                            try {
                                                // The output file is named after the book: a book
                                                // named Poems exported to a folder gives Poems.pdf
                                                // inside that folder. An existing file of that name
                                                // is handed to imagesToPdf as it is.
                                                File pdfFile = new File(dirPath, bean.getBookName() + ".pdf");
                                                if (!pdfFile.exists()) {
                                                    // Creates the folder and an empty file first. If
                                                    // either fails with an exception, the catch shows
                                                    // the failure toast before any dialog or background
                                                    // work starts.
                                                    File pdfDir = new File(pdfFile.getParent());
                                                    pdfDir.mkdirs();
                                                    pdfFile.createNewFile();
                                                }
                                                // The loading dialog is shown on the UI thread
                                                // before the background job starts and is hidden
                                                // only in the PDF callback.
                                                LoadingDialog.show(MainBookActivity.this, LoadingDialog.DialogType.CENTER, false, "合成中……");
                                                // imagesToPdf runs on a background executor so
                                                // decoding and writing the pages do not block the UI
                                                // thread.
                                                BackgroundExecutor.execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        YYPdfSDK.getInstance().imagesToPdf(bean.getImgList(), pdfFile, new YYPdfSDK.OnPdfListener() {
                                                            @Override
                                                            public void result(boolean isSuccess, String msg) {
                                                                // The PDF callback may arrive off the UI thread, so
                                                                // hiding the dialog and the toasts are posted to the
                                                                // UI thread.
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        LoadingDialog.hidden();
                                                                        if (isSuccess) {
                                                                            ToastUtil.success("已保存到：\n" + pdfFile.getAbsolutePath());
                                                                        } else {
                                                                            ToastUtil.err("合成失败");
                                                                        }
                                                                    }
                                                                });
                                                            }
                                                        });
                                                    }
                                                });
                                            } catch (Exception e) {
                                                ToastUtil.err("合成失败");
                                            }
                                        }
                                    });
                                }
                            }
                        });
                        break;
                    case 3://删除电子书
                        // Deletion happens only on confirm. The grid is reloaded right away,
                        // because this path posts no ChangBookBean event.
                        LayoutDialogUtil.showSureDialog(MainBookActivity.this, "温馨提示", "您是否要删除该电子书？", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean isSuccess) {
                                if (isSuccess) {
                                    BookBeanSqlUtil.getInstance().delByID(bean.getBookID());
                                    showListView();
                                }
                            }
                        });
                        break;
                }
            }
        });
    }

    /**
     * Shares one file by path through the system chooser, and shows an error toast for an empty or
     * null path.
     */
    private void shareFile(Context context, String apkPath) {
        if (TextUtils.isEmpty(apkPath)) {
            ToastUtil.err("分享失败！");
            return;
        }
        Uri uri = Uri.fromFile(new File(apkPath));
        // From Android N on, passing a file URI to another app throws, so a FileProvider content
        // URI is used instead. Its authority, the package name plus .fileprovider, has to match a
        // provider the app declares.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(apkPath));
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("*/*");//此处可发送多种文件
        // Starting an activity from an application context needs NEW_TASK; an activity context
        // does not, so the flag is added only for MyApp.
        if (context instanceof MyApp) {
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(Intent.createChooser(shareIntent, "分享到"));
    }
}
