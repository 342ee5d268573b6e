/*
 * Shows a page in a WebView, loaded from the "url" extra, and checks each navigation for a video
 * address. A match is a URL ending in ".mp4", or one whose text before "download_start" ends in
 * "page=". On a match the WebView and main banner hide and the selamat panel shows, with the
 * address in eo and a file name built from the page title in s1. stream and unduh then use those
 * two fields. Pop-up windows are redirected into the main WebView, and an interstitial is built
 * when the screen is destroyed.
 */
package com.rr.boruto;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class BAltActivity extends Activity
{
    WebView webView;
    EditText s1;
    ProgressDialog mProgressDialog;
    AdView mAdView;
    TextView eo;
    AdView adView;
    AdView adView3;
    AdView mAdView2;
    RelativeLayout selamat;
    private InterstitialAd interstitial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.web2);
        webView = (WebView)findViewById(R.id.webView);
        s1 = (EditText) findViewById(R.id.s1);
        eo = (TextView) findViewById(R.id.eo);
        mAdView = (AdView) findViewById(R.id.adView);
        mAdView2 = (AdView) findViewById(R.id.adViewww);
        adView = (AdView) findViewById(R.id.adView2);
        adView3 = (AdView) findViewById(R.id.adView3);
        webView.getSettings().setJavaScriptEnabled(false);
        // Multiple-window support is what makes onCreateWindow below get called for links that
        // open a new window.
        webView.getSettings().setSupportMultipleWindows(true);
        // one dialog for the screen: shown while a page loads, closed when it finishes or gives the video
        mProgressDialog = new ProgressDialog(BAltActivity.this);
        webView.setWebViewClient(new RomiClient());
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDisplayZoomControls(true);
        webView.getSettings().setBuiltInZoomControls(true);


        // Each new window gets a throwaway WebView handed back through the transport so the page's
        // request completes. Its first navigation is then loaded in the main webView instead, so
        // pop-ups never show separately.
        webView.setWebChromeClient(new WebChromeClient() {
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebView newWebView = new WebView(BAltActivity.this);
                view.addView(newWebView);

                // resultMsg.obj carries the WebViewTransport; setWebView must come before
                // sendToTarget so the new view is the one that receives the load.
                WebView.WebViewTransport t= (WebView.WebViewTransport)resultMsg.obj;
                t.setWebView(newWebView);
                resultMsg.sendToTarget();

                newWebView.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        webView.loadUrl(url);
                        return true;
                    }
                });
                return true;
            }
        });
        Intent intent = getIntent();
        String webURL = intent.getStringExtra("url");

        webView.loadUrl(webURL);
        selamat = (RelativeLayout) findViewById(R.id.selamat);
        AdRequest adRequest3 = new AdRequest.Builder()
                .build();

        adView3.loadAd(adRequest3);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);
        AdRequest adRequestww = new AdRequest.Builder()
                .build();

        mAdView2.loadAd(adRequestww);
    }
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    @Override
    protected void onDestroy() {
        // A cached file may supply the interstitial ad unit id; otherwise the default one is used
        try {
            String nama = "boruto";
            File cacheDir = new File(Environment.getExternalStorageDirectory(), "RR/IDCache");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File myFile = new File(cacheDir + "/" + nama);
            FileInputStream fIn = new FileInputStream(myFile);
            BufferedReader myReader = new BufferedReader(new InputStreamReader(fIn));
            String aDataRow = "";
            String aBuffer = "";
            // Lines are joined without separators, so "ca-x" and "/y" on two lines become
            // "ca-x/y"; only content starting with "ca" is used as the id.
            while ((aDataRow = myReader.readLine()) != null) {
                aBuffer += aDataRow;
            }
            if (aBuffer.startsWith("ca")) {

                interstitial = new InterstitialAd(
                        BAltActivity.this);
                interstitial.setAdUnitId(aBuffer.replace(" ","").replace("\n",""));

                AdRequest adRequest2 = new AdRequest.Builder()
                        .build();
                adView.loadAd(adRequest2);

                interstitial.loadAd(adRequest2);
                interstitial.setAdListener(new AdListener() {
                    public void onAdLoaded() {
                        displayInterstitial();
                    }
                });
                Toast.makeText(getBaseContext(),
                        "Return", Toast.LENGTH_LONG).show();
                myReader.close();
            }
            else
            {
                interstitial = new InterstitialAd(
                        BAltActivity.this);
                interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/AAAAAAAAAA");
                AdRequest adRequest2 = new AdRequest.Builder()
                        .build();

                adView.loadAd(adRequest2);
                interstitial.loadAd(adRequest2);
                interstitial.setAdListener(new AdListener() {
                    public void onAdLoaded() {
                        displayInterstitial();
                    }
                });

                myReader.close();
            }
        }
        catch ( Exception e1 ) {
            interstitial = new InterstitialAd(
                    BAltActivity.this);
            interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/AAAAAAAAAA");
            AdRequest adRequest2 = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest2);
            interstitial.loadAd(adRequest2);
            interstitial.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    displayInterstitial();
                }
            });
        }
        super.onDestroy();

        // The WebView is destroyed last, after super.onDestroy and the ad setup above.
        webView.destroy();
    }
    /**
     * onPageStarted and onPageFinished run the same match test, so a video address is caught
     * whether it appears when a load starts or when it finishes.
     */
    private class RomiClient extends WebViewClient
    {
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            webView.setVisibility(View.VISIBLE);
            mAdView.setVisibility(View.VISIBLE);
            selamat.setVisibility(View.GONE);
            String[] www = url.split("download_start");
            if (url.endsWith(".mp4"))
            {
                webView.setVisibility(View.GONE);
                mAdView.setVisibility(View.GONE);
                selamat.setVisibility(View.VISIBLE);
                mProgressDialog.dismiss();
                // Builds the file name from the title: spaces are removed, either site suffix
                // becomes " (RR)", then hyphens turn to spaces. A title "Show Ep-1" followed by a
                // suffix becomes "ShowEp 1 (RR)".
                s1.setText((webView.getTitle().replace(" ", "")).replace("-chia-anime.com", " (RR)").replace("-chia-anime.tv", " (RR)").replace("-", " "));
                eo.setText(url);
            }
            else if (www[0].endsWith("page="))
            {
                webView.setVisibility(View.GONE);
                mAdView.setVisibility(View.GONE);
                selamat.setVisibility(View.VISIBLE);
                mProgressDialog.dismiss();
                eo.setText(url);
                s1.setText((webView.getTitle().replace(" ", "")).replace("-chia-anime.com", " (RR)").replace("-chia-anime.tv", " (RR)").replace("-", " "));
            }
            else
            {
                // Any non-matching page shows the loading dialog until onPageFinished dismisses
                // it.
                mProgressDialog.setMessage("Loading...");
                mProgressDialog.setIndeterminate(false);
                mProgressDialog.show();

            }
        }

        /**
         * Keeps every link inside this WebView rather than handing it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The dialog is dismissed for every finished page, whichever branch follows.
            mProgressDialog.dismiss();
            String[] www = url.split("download_start");
            if (url.endsWith(".mp4"))
            {
                webView.setVisibility(View.GONE);
                mAdView.setVisibility(View.GONE);
                selamat.setVisibility(View.VISIBLE);
                mProgressDialog.dismiss();
                s1.setText((webView.getTitle().replace(" ", "")).replace("-chia-anime.com", " (RR)").replace("-chia-anime.tv", " (RR)").replace("-", " "));
                eo.setText(url);
            }
            else if (www[0].endsWith("page="))
            {
                webView.setVisibility(View.GONE);
                mAdView.setVisibility(View.GONE);
                selamat.setVisibility(View.VISIBLE);
                mProgressDialog.dismiss();
                eo.setText(url);
                s1.setText((webView.getTitle().replace(" ", "")).replace("-chia-anime.com", " (RR)").replace("-chia-anime.tv", " (RR)").replace("-", " "));
            }
            else {
                mProgressDialog.dismiss();
            }
        }
    }
    /**
     * Sends the captured address in eo to VideoActivity under "url", without checking that one was
     * captured.
     */
    public void stream(View view) {
        Intent myIntent = new Intent(BAltActivity.this, VideoActivity.class);
        myIntent.putExtra("url", eo.getText().toString());
        startActivity(myIntent);
    }

    /**
     * Restores the browsing view, then enqueues eo's address under RR/File, named by s1. Media
     * scanning and the completion notification are only requested for http addresses, while the
     * request is enqueued in every case.
     */
    public void unduh(View view) {
        webView.setVisibility(View.VISIBLE);
        mAdView.setVisibility(View.VISIBLE);
        selamat.setVisibility(View.GONE);
        String url = eo.getText().toString();
        String judul = s1.getText().toString();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDescription("Download will be start.");
        request.setTitle(s1.getText().toString());
        if (url.startsWith("http")) {request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);}
        request.setDestinationInExternalPublicDir("/RR/File", judul);

        // get download service and enqueue file
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
        Toast.makeText(getBaseContext(),
                "Downloading.", Toast.LENGTH_LONG).show();
    }

    /**
     * Opens DownloadActivity.
     */
    public void dln(View view) {
        Intent myIntent = new Intent(BAltActivity.this, DownloadActivity.class);
        startActivity(myIntent);
    }
    
}
