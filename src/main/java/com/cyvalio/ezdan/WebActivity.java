package com.cyvalio.ezdan;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page of the "url" extra, such as the terms and conditions.
 */
public class WebActivity extends BaseActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);

        webView = (WebView) findViewById(R.id.webView);
        // Shows only what the starter put in "url", such as the terms link from the login screen.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
