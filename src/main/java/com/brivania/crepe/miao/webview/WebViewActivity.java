/*
 * Shows a single web page. startWebView packs the URL into an intent extra. onCreate reads it back
 * and loads it into the layout's WebView, below a toolbar with a back indicator and an empty
 * title.
 */
package com.brivania.crepe.miao.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.base.BaseActivity;

/**
 * A web page under the app's toolbar.
 */
public class WebViewActivity extends BaseActivity {
    public static final String EXTRA_URL = "extra_url";

    public static void startWebView(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // This must run before the getSupportActionBar calls below, or they would have no action
        // bar to work on.
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WebView webView = findViewById(R.id.webView);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
