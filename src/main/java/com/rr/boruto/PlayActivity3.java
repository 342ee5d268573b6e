/*
 * Shows the web page named by the "weburl" extra and watches each page the WebView starts and
 * finishes until a URL looks like a video: it ends in ".mp4", or its text before "download_start"
 * ends in "page=". When one matches, the WebView and top banner are hidden, the "selamat" panel is
 * shown and the URL is copied into eo. The panel's buttons then use eo: unduh saves it through
 * DownloadManager under the name in s1, and the others hand it to other activities or to any app
 * that can view it. On destroy an interstitial is loaded with an ad unit id read from a file on
 * external storage, or with a fixed id.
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

public class PlayActivity3 extends Activity {

	/**
	 * adView (R.id.adView2) is loaded only in onDestroy, together with the interstitial; mAdView
	 * is hidden and shown along with the WebView.
	 */
	AdView mAdView,mAdView2,adView,adView3;
	ProgressDialog mProgressDialog;
	/**
	 * Holds the file name from the "nama" extra; unduh uses its current text as both the download
	 * title and the saved file name, so edits by the user change the name.
	 */
	EditText s1;
	/**
	 * Empty until RomiClient matches a video URL; every button that reads it takes whatever text
	 * it holds at that moment.
	 */
	TextView eo;
	WebView webView;
	RelativeLayout selamat;
	/**
	 * Created only in onDestroy, so displayInterstitial is reached only through the listeners set
	 * there.
	 */
	private InterstitialAd interstitial;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.eweb);
		
		webView = (WebView) findViewById(R.id.webView);
		s1=(EditText)findViewById(R.id.s1);
		eo=(TextView)findViewById(R.id.eo);
		mAdView = (AdView) findViewById(R.id.adView);
		mAdView2 = (AdView) findViewById(R.id.adViewww);
		adView = (AdView) findViewById(R.id.adView2);
		adView3 = (AdView) findViewById(R.id.adView3);
		
		
		webView.getSettings().setJavaScriptEnabled(false);
		 webView.getSettings().setAllowFileAccess(true);
		  // Lets links that ask for a new window reach onCreateWindow below instead of being
		  // ignored.
		  webView.getSettings().setSupportMultipleWindows(true);
		  // one dialog for the screen: shown while a page loads, closed when it finishes or gives the video
		  mProgressDialog = new ProgressDialog(PlayActivity3.this);
		  webView.setWebViewClient(new RomiClient());
		        webView.getSettings().setSupportZoom(true); // allow pinch to zooom
		        webView.getSettings().setDisplayZoomControls(true); // show the zoom controls
		        webView.getSettings().setBuiltInZoomControls(true); // enable the built-in zoom
		        webView.setWebChromeClient(new WebChromeClient() {
		            @Override
		            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
		                WebView newWebView = new WebView(PlayActivity3.this);
		                view.addView(newWebView);
		                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
		                transport.setWebView(newWebView);
		                // Must follow setWebView, so that the pending window request is delivered
		                // into newWebView.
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
		        Intent icc=getIntent();
		        // SelectActivity.normal sends these extras, with " (RR).mp4" already appended to
		        // the title in "nama".
		        String webURL=icc.getStringExtra("weburl");
		        String namafile=icc.getStringExtra("nama");
		        s1.setText(namafile);
		        webView.loadUrl(webURL);
		        // Runs once the view is laid out. At scrollY 0 the scaled content height is never
		        // smaller, so the page is moved right by the view's height plus 100 pixels and
		        // down by 100.
		        webView.post(new Runnable() {
		            @Override
		            public void run() {
		                if ((webView.getContentHeight() * webView.getScale()) >= webView.getScrollY()) {
		                    webView.scrollBy(webView.getHeight() + 100, 100);
		                }
		            }
		        });
		       
		
		Toast.makeText(getBaseContext(), "Click Download Button", Toast.LENGTH_LONG).show();
		selamat=(RelativeLayout) findViewById(R.id.selamat);
		// Only three banners load here; adView waits for onDestroy.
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
	@Override
	  protected void onDestroy() {
		try {
			String nama = "boruto";
			final File cacheDir = new File(Environment.getExternalStorageDirectory(), "RR/IDCache");
			// Only the folder is created, not the file, so a missing file makes FileInputStream
			// throw and control reaches the catch block.
			cacheDir.mkdirs();
			final File myFile = new File(cacheDir + "/"+nama);
			FileInputStream fIn = new FileInputStream(myFile);
			BufferedReader myReader = new BufferedReader(
					new InputStreamReader(fIn));
			String aDataRow = "";
			String aBuffer = "";
			// readLine drops line endings, so lines join with no separator: "a b" and "c" become
			// "a bc", and the spaces are then removed to give "abc".
			while ((aDataRow = myReader.readLine()) != null) {
				aBuffer += aDataRow;

			}
			if(aBuffer.startsWith("ca")) {
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(aBuffer.replace(" ", "").replace("\n", ""));
		AdRequest adRequest2 = new AdRequest.Builder().build();
		adView.loadAd(adRequest2);
		interstitial.loadAd(adRequest2);
		interstitial.setAdListener(new AdListener(){
			public void onAdLoaded() {
				displayInterstitial();
			}
		});
		Toast.makeText(getBaseContext(), "Return", Toast.LENGTH_LONG).show();
		myReader.close();
				
			}else {
				interstitial = new InterstitialAd(this);
				interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
				AdRequest adRequest2 = new AdRequest.Builder().build();
				adView.loadAd(adRequest2);
				interstitial.loadAd(adRequest2);
				interstitial.setAdListener(new AdListener(){
					public void onAdLoaded() {
						displayInterstitial();
					}
				});
				myReader.close();
				
				
			}
		} catch (Exception e) {
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			AdRequest adRequest2 = new AdRequest.Builder().build();
			adView.loadAd(adRequest2);
			interstitial.loadAd(adRequest2);
			interstitial.setAdListener(new AdListener(){
				public void onAdLoaded() {
	    			displayInterstitial();
	    		}
	    	});
			
		}
	    // The WebView is destroyed after the super call, once the ad work above has been started.
	    super.onDestroy();
	   webView.destroy();
	   }
	
	public void stream(View v) {
        Intent myIntent = new Intent(this, VideoActivity.class);
        myIntent.putExtra("url", eo.getText().toString());
        startActivity(myIntent);
    }
	public void openother(View v) {
        // If no installed app can handle this URI, startActivity throws ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(eo.getText().toString())));
        
    }
	public void unduh(View v) {
		// Restores the browsing view so the user can go on to another page after starting the
		// download.
		webView.setVisibility(View.VISIBLE);
		mAdView.setVisibility(View.VISIBLE);
		selamat.setVisibility(View.GONE);
		String url = eo.getText().toString();
		String judul=s1.getText().toString();
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(url));
        request.setDescription("Download will be start.");
        request.setTitle(s1.getText().toString());
 
        // Media scanning and a completion notification are requested only for URLs starting with
        // "http".
        if(url.startsWith("http")){
        	  request.allowScanningByMediaScanner();
  	          request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
  

        // Saves to RR/File in public external storage under s1's text, for example "Ep 1
        // (RR).mp4".
        request.setDestinationInExternalPublicDir("/RR/File", judul);
 
        // get download service and enqueue file
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // The download is queued in the system service and runs apart from this activity; the
        // returned id is not kept.
        manager.enqueue(request);
        Toast.makeText(getBaseContext(), "Downloading.", Toast.LENGTH_LONG).show();

	}
	public void dln(View v) {
		Intent myIntent = new Intent(this, DownloadActivity.class);
        startActivity(myIntent);
    }
	public void strim(View v) {
		Intent myIntent = new Intent(this, StreamOn.class);
		myIntent.putExtra("alamat", eo.getText().toString());
        startActivity(myIntent);
    }
	
    /**
     * Splits each URL on "download_start" so that www[0] is the text before its first occurrence,
     * or the whole URL when it is absent. For ".../get?page=download_start&x" this gives
     * ".../get?page=", which ends in "page=" and counts as a video link.
     */
    private class RomiClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            String[]www=url.split("download_start");
            if(url.endsWith(".mp4")){
            	webView.setVisibility(View.GONE);
        		mAdView.setVisibility(View.GONE);
        		selamat.setVisibility(View.VISIBLE);
        		mProgressDialog.dismiss();
        		eo.setText(url);
            	
            }else if(www[0].endsWith("page=")){
            	webView.setVisibility(View.GONE);
        		mAdView.setVisibility(View.GONE);
        		selamat.setVisibility(View.VISIBLE);
        		mProgressDialog.dismiss();
        		eo.setText(url);
            }else{

    			// Set progressdialog message
    			mProgressDialog.setMessage("Loading...");
    			mProgressDialog.setIndeterminate(false);
    			// Show progressdialog
    			mProgressDialog.show();
            }
        }

        /**
         * Every link is loaded in this same WebView, so each page passes through onPageStarted's
         * check.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
           
            // Dismissed first so the dialog closes even when no branch matches. The check is then
            // repeated on the finished URL, which after redirects can differ from the one seen in
            // onPageStarted.
            mProgressDialog.dismiss();
            
            String[]www=url.split("download_start");
            if(url.endsWith(".mp4")){
            	webView.setVisibility(View.GONE);
        		mAdView.setVisibility(View.GONE);
        		selamat.setVisibility(View.VISIBLE);
        		mProgressDialog.dismiss();
        		eo.setText(url);
            	
            }else if(www[0].endsWith("page=")){
            	webView.setVisibility(View.GONE);
        		mAdView.setVisibility(View.GONE);
        		selamat.setVisibility(View.VISIBLE);
        		mProgressDialog.dismiss();
        		eo.setText(url);
            }else{
            	mProgressDialog.dismiss();
            }
        }

    }
}
