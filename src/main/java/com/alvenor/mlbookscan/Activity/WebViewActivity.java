/*
 * Finds its title bar and WebView in the layout, then wires them: a back tap on the title bar
 * finishes the screen, title and menu taps do nothing, and the page loads only after a
 * WebViewClient is set.
 */
package com.alvenor.mlbookscan.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvenor.mlbookscan.R;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

/**
 * Shows a web page: the title from "title", the page from "url".
 */
public class WebViewActivity extends BaseActivity {

    private TitleBarView mIdTitleBar;
    private WebView mIdWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdWebview = findViewById(R.id.id_webview);

        // getStringExtra returns null when the starter sent no "title".
        mIdTitleBar.setTitle(getIntent().getStringExtra("title"));
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                // Back in the title bar closes this screen and returns to the screen that started
                // it.
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {

            }
        });
        // Links open inside this view instead of an outside browser.
        mIdWebview.setWebViewClient(new WebViewClient());
        mIdWebview.loadUrl(getIntent().getStringExtra("url"));
    }
}
