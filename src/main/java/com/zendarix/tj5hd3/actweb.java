/*
 * Reads the extra only in onCreate, after setContentView has inflated the layout, so that
 * findViewById can find the WebView.
 */
package com.zendarix.tj5hd3;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The update screen: loads the link MainActivity hands on as the "newlink" extra.
 */
public class actweb extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actweb);
        WebView webView = findViewById(R.id.webView);
        webView.loadUrl(getIntent().getStringExtra("newlink"));
    }
}
