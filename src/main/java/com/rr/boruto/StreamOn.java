/*
 * Shows the page named by the "alamat" intent extra full screen in a WebView, with JavaScript and
 * file access turned on. The Back key first steps back through the WebView's own history, and the
 * WebView is destroyed with the activity.
 */
package com.rr.boruto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class StreamOn extends Activity {
    WebView webView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both the title bar and the status bar are hidden, and both must be requested before
        // setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.stream);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // With a WebViewClient set, links open inside this WebView instead of handing off to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // A WebChromeClient lets the page use features such as dialogs and full-screen video.
        webView.setWebChromeClient(new WebChromeClient());
        Intent intent = getIntent();
        String alamat = intent.getStringExtra("alamat");
        webView.loadUrl(alamat);
    }

    @Override
    public void onBackPressed() {
        // The activity is closed only once the page history has no earlier entry.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}
