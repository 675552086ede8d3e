/*
 * Loads a book through BookBeanSqlUtil using the "bookID" extra, puts its name in the title bar
 * and hands its page list to a ViewPager whose adapter makes one ImageView per page. A page-change
 * listener and an initial call keep the counter text in step with the current page. The list is
 * fixed once onCreate has set it, and both the adapter and the counter read it.
 */
package com.alvenor.mlbookscan.Book;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.alvenor.mlbookscan.AD.MyApp;
import com.alvenor.mlbookscan.Activity.BaseActivity;
import com.alvenor.mlbookscan.Bean.SQL.BookBean;
import com.alvenor.mlbookscan.Bean.SQL.BookBeanSqlUtil;
import com.alvenor.mlbookscan.R;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads one book ("bookID"): its pages one at a time in order, flipped with a ViewPager.
 */
public class BookReadingActivity extends BaseActivity {

    private TitleBarView mIdTitleBar;
    private ViewPager mIdViewpager;
    private TextView mTvNum;

    private List<String> mImgList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_reading);
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdViewpager = findViewById(R.id.id_viewpager);
        mTvNum = findViewById(R.id.tv_num);

        BookBean bookBean = BookBeanSqlUtil.getInstance().searchByID(getIntent().getStringExtra("bookID"));
        mIdTitleBar.setTitle(bookBean.getBookName());
        mImgList = bookBean.getImgList();
        // A book stored without pages gets an empty list, so the adapter reports zero pages and
        // the counter still has a size to read.
        if (mImgList == null) {
            mImgList = new ArrayList<>();
        }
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

            }
        });

        mIdViewpager.setAdapter(new PageAdapter());
        mIdViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showNum(position);
            }
        });
        // onPageSelected does not fire for the page shown first, so the counter is set here by
        // hand.
        showNum(0);
    }

    //显示页码
    private void showNum(int position) {
        // Position 2 of 5 pages shows "3/5"; with no pages Math.min caps the number at 0, so the
        // text reads "0/0" instead of "1/0".
        mTvNum.setText(Math.min(position + 1, mImgList.size()) + "/" + mImgList.size());
    }

    private class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImgList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so the match is by
            // identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new view is built for each page the pager asks for and is removed in destroyItem,
            // so only the pages the pager keeps near the current one hold images.
            ImageView imageView = new ImageView(BookReadingActivity.this);
            // Caches are skipped as on the other screens, so a page edited in the mark-up screen
            // shows its new content.
            Glide.with(MyApp.getContext())
                    .load(mImgList.get(position))
                    .apply(new RequestOptions().
                            skipMemoryCache(true).
                            diskCacheStrategy(DiskCacheStrategy.NONE).
                            fitCenter()).
                    into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
