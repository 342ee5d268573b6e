/*
 * Shows the "url" extra in a WebView and watches each page load for a video address. A URL counts
 * as a video when it ends in ".mp4", or when its part before "download_start" ends in "page=". On
 * a match the web view and banner are hidden, the selamat panel is shown, eo receives the URL and
 * s1 receives a cleaned page title. The stream, unduh and dln buttons then use eo and s1 to play,
 * download or open the download list. Pop-up windows are routed back into the main WebView, and
 * onDestroy loads an interstitial with a fixed unit id.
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

public class AltActivity extends Activity {
    WebView webView;
    EditText s1;
    ProgressDialog mProgressDialog;
    AdView mAdView;
    AdView mAdView2;
    TextView eo;
    AdView adView;
    AdView adView3;
    /**
     * Assigned only in onDestroy, right before its listener is attached, so displayInterstitial is
     * reached only with it set.
     */
    private InterstitialAd interstitial;
    /**
     * Panel shown in place of the web view once a video URL is detected; it holds the stream and
     * download controls.
     */
    RelativeLayout selamat;
    @Override public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.web2);
        webView = (WebView) findViewById(R.id.webView);
        s1 = (EditText)findViewById(R.id.s1);
        eo = (TextView)findViewById(R.id.eo);
        mAdView = (AdView) findViewById(R.id.adView);
        mAdView2 = (AdView) findViewById(R.id.adViewww);
        adView = (AdView)findViewById(R.id.adView2);
        adView3 = (AdView) findViewById(R.id.adView3);
        webView.getSettings().setJavaScriptEnabled(false);
        // Needed for onCreateWindow below to be called when a page opens a new window.
        webView.getSettings().setSupportMultipleWindows(true);
        // one dialog for the screen: shown while a page loads, closed when it finishes or gives the video
        mProgressDialog = new ProgressDialog(AltActivity.this);
        // RomiClient keeps every navigation inside this WebView and runs the video-URL checks.
        webView.setWebViewClient(new RomiClient());
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDisplayZoomControls(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebChromeClient( new WebChromeClient(){
            @Override
            public boolean onCreateWindow(
                    WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

                // The child view exists only to satisfy the new-window request; every URL it is
                // asked to load goes to the main webView instead.
                WebView newWebView = new WebView(AltActivity.this);
                view.addView(newWebView);
                WebView.WebViewTransport transport =
                        (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();

                newWebView.setWebViewClient(new WebViewClient()
                {
                    @Override
                    public boolean shouldOverrideUrlLoading(
                            WebView view, String url) {
                        // The pop-up's target loads in the main view, where RomiClient's checks
                        // apply.
                        webView.loadUrl(url);
                        return true;
                    }
                });
                // True tells the WebView that the window was created through the transport.
                return true;
            }});
        // The starting page comes from the intent's "url" extra.
        String webURL = getIntent().getStringExtra("url");
        webView.loadUrl(webURL);

        selamat = (RelativeLayout) findViewById(R.id.selamat);

        AdRequest adRequest3 = new AdRequest.Builder().build();
        adView3.loadAd(adRequest3);





        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        AdRequest adRequestww = new AdRequest.Builder().build();
        mAdView2.loadAd(adRequestww);
    }
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
    private class RomiClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL itself and returning true keeps links inside the app rather than in
            // an outside browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each new page first restores the web view, so a page that is not a video undoes an
            // earlier match.
            webView.setVisibility(View.VISIBLE);
            mAdView.setVisibility(View.VISIBLE);
            selamat.setVisibility(View.GONE);
        String[] www = url.split("download_start");

            // A direct .mp4 address: the dialog is closed, because no page needs to be shown.
            if (url.endsWith(".mp4")) {
                webView.setVisibility(View.GONE);
                mAdView.setVisibility(View.GONE);
                selamat.setVisibility(View.VISIBLE);
                // Close progressdialog
                mProgressDialog.dismiss();
                String title = webView.getTitle();
                // Spaces are removed first and hyphens become spaces last, so "Ep-5 Final" becomes
                // "Ep-5Final" and then "Ep 5Final"; the two site suffixes become " (RR)".
                String title2 = title.replace(" ", "");
                String title4 = title2.replace("-chia-anime.com", " (RR)");
                String title5 = title4.replace("-chia-anime.tv", " (RR)");
                String title6 = title5.replace("-", " ");
                s1.setText(title6);
                eo.setText(url);
            }else if(www[0].endsWith("page=")){
                webView.setVisibility(View.GONE);
                mAdView.setVisibility(View.GONE);
                selamat.setVisibility(View.VISIBLE);
                // Close progressdialog
                mProgressDialog.dismiss();
                eo.setText(url);

                String title = webView.getTitle();
                String title2 = title.replace(" ", "");
                String title4 = title2.replace("-chia-anime.com", " (RR)");
                String title5 = title4.replace("-chia-anime.tv", " (RR)");
                String title6 = title5.replace("-", " ");
                s1.setText(title6);
            }else{
                // Any other page shows the loading dialog until onPageFinished closes it.
                mProgressDialog.setMessage("Loading...");
                mProgressDialog.setIndeterminate(false);
                mProgressDialog.show();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Close progressdialog
            mProgressDialog.dismiss();

            // Applies the same two tests to the finished URL; the dialog has already been closed
            // above for every page.
            String[] www = url.split("download_start");

            if (url.endsWith(".mp4")) {
                webView.setVisibility(View.GONE);
                mAdView.setVisibility(View.GONE);
                selamat.setVisibility(View.VISIBLE);
                // Close progressdialog
                mProgressDialog.dismiss();
                String title = webView.getTitle();
                String title2 = title.replace(" ", "");
                String title4 = title2.replace("-chia-anime.com", " (RR)");
                String title5 = title4.replace("-chia-anime.tv", " (RR)");
                String title6 = title5.replace("-", " ");
                s1.setText(title6);
                eo.setText(url);
            }else if(www[0].endsWith("page=")){
                webView.setVisibility(View.GONE);
                mAdView.setVisibility(View.GONE);
                selamat.setVisibility(View.VISIBLE);
                // Close progressdialog
                mProgressDialog.dismiss();
                eo.setText(url);
                String title = webView.getTitle();
                String title2 = title.replace(" ", "");
                String title4 = title2.replace("-chia-anime.com", " (RR)");
                String title5 = title4.replace("-chia-anime.tv", " (RR)");
                String title6 = title5.replace("-", " ");
                s1.setText(title6);
            }else{
            mProgressDialog.dismiss();
            }

        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Frees the WebView after the activity's own teardown.
        webView.destroy();

        // Uses the fixed unit id; the ad is shown by the listener once it loads.
        interstitial = new InterstitialAd(AltActivity.this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        AdRequest adRequest2 = new AdRequest.Builder().build();
        // adView is the R.id.adView2 banner, which gets a request only here.
        adView.loadAd(adRequest2);
        interstitial.loadAd(adRequest2);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }
        });
    }
    public void stream(View v){
        Intent myIntent = new Intent(this, VideoActivity.class);
        // Passed without a check, so before any match this is whatever eo holds.
        myIntent.putExtra("url", eo.getText().toString());
        startActivity(myIntent);
    }
    public void unduh(View v){
        // Returns to the web view so that browsing can go on while the download runs.
        webView.setVisibility(View.VISIBLE);
        mAdView.setVisibility(View.VISIBLE);
        selamat.setVisibility(View.GONE);

        String url = eo.getText().toString();
        String judul = s1.getText().toString();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDescription("Download will be start.");
        request.setTitle(s1.getText().toString());

        // Media scanning and the completion notification are requested only for http(s) URLs.
        if(url.startsWith("http")){
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        // Saved to the public RR/File folder under the title text in s1.
        request.setDestinationInExternalPublicDir("/RR/File", judul);

        // get download service and enqueue file
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
        Toast.makeText(getBaseContext(), "Downloading.",
                Toast.LENGTH_LONG).show();
    }
    public void dln(View v){
        // Opens the download list screen; nothing is passed to it.
        Intent myIntent = new Intent(this, DownloadActivity.class);
        startActivity(myIntent);
    }

}
