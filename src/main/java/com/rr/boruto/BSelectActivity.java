/*
 * Shows a title passed in the starting Intent and offers three ways to open the video whose
 * address arrives in the "alama" extra: BAltActivity, PlayActivity3 with a file name built from
 * the title, or an outside browser view. The browser path also sets up ads. It reads an ad unit id
 * from a text file under external storage, and falls back to a built-in id when the file is
 * missing, unreadable or does not start with "ca". It then loads the banner and an interstitial
 * that is shown from its load callback. The interstitial field is set only inside browser, so
 * displayInterstitial depends on that method having run first.
 */
package com.rr.boruto;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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

public class BSelectActivity extends Activity {
	TextView judul;
	AdView adView;
	Button safe, normal;
	/**
	 * Assigned only in browser; null before that.
	 */
	private InterstitialAd interstitial;
@Override
public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bselect);
		
		judul = (TextView) findViewById(R.id.judul);
		safe = (Button) findViewById(R.id.safe);
		normal = (Button) findViewById(R.id.normal);
		Intent i = getIntent();
		String namae = i.getStringExtra("judul");
		judul.setText(namae);
		
		// Only located here; the banner's ad request is made later, in browser.
		adView = (AdView) this.findViewById(R.id.adView2);
	}
/**
 * Called from onAdLoaded, so the check normally passes, but it keeps an unready ad from being
 * shown.
 */
public void displayInterstitial() {
		// If Ads are loaded, show Interstitial else show nothing.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
	/**
	 * Click handler taking the clicked View; it forwards "alama" as "url" and finishes this screen
	 * so Back does not return to it.
	 */
	public void safe (View v) {
		Intent i = getIntent();
		String url = i.getStringExtra("alama");
		Intent in = new Intent(this, BAltActivity.class);
		in.putExtra("url", url);
		startActivity(in);
		finish();
	}
	
	public void normal (View v){
		Intent i = getIntent();
		String url = i.getStringExtra("alama");
		String namaurl = i.getStringExtra("judul");
		Intent in = new Intent(this, PlayActivity3.class);
		in.putExtra("weburl", url);
		// For example, the title "Episode 5" becomes the file name "Episode 5 (RR).mp4".
		in.putExtra("nama", namaurl+" (RR).mp4");
		startActivity(in);
		finish();
	}
	public void browser (View v){
		Intent in = getIntent();
		String url = in.getStringExtra("alama");
		// Keeps the text after the first "video/" as the player id, so ".../video/abc" gives
		// "abc"; an address without "video/" yields a one-element array, and event[1] then throws
		// before any ad code runs.
		String event[] = url.split("video/");
		Intent inb = new Intent(Intent.ACTION_VIEW, 
				Uri.parse("http://www.chia-anime.tv/player.php?id="+event[1]));
		startActivity(inb);
		// The ad unit id may be overridden by a cached id file
		try{
			String nama = "boruto";
			File cacheDir = new File(
			         Environment.getExternalStorageDirectory(), "RR/IDCache");
			// Creates the folder if needed; the id file itself is never created, so a missing file
			// throws FileNotFoundException into the catch below.
			cacheDir.mkdirs();

			    File myFile = new File(cacheDir +
			                 "/"+nama);
			    FileInputStream fIn = 
			         new FileInputStream(myFile);
			    BufferedReader myReader = new BufferedReader(
			         new InputStreamReader(fIn));
			    String aDataRow = "";
			    String aBuffer = "";
			    // readLine drops line endings, so rows are joined with nothing between them;
			    // stripping spaces below is what tidies the id.
			    while ((aDataRow = myReader.readLine()) != null) {
			       aBuffer += aDataRow;
			    }
			    // The file's text is used as the id only when it starts with "ca"; any other
			    // content falls back to the built-in id.
			    if (aBuffer.startsWith("ca")){
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(aBuffer.replace(" ", "").replace("\n", ""));
			AdRequest adRequest2 = new AdRequest.Builder().build();
			// One request object serves both the banner and the interstitial.
			adView.loadAd(adRequest2);
			interstitial.loadAd(adRequest2);
			
			interstitial.setAdListener(new AdListener() {
	            public void onAdLoaded() {
	            	displayInterstitial();
	            }
	        });
			Toast.makeText(this.getBaseContext(), "Return", Toast.LENGTH_LONG).show();
			    myReader.close();
			}
			    else {
			    interstitial = new InterstitialAd(this);
			    interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
				AdRequest adRequest2 = new AdRequest.Builder().build();
				adView.loadAd(adRequest2);
				interstitial.loadAd(adRequest2);
				interstitial.setAdListener(new AdListener() {
		            public void onAdLoaded() {
		            	displayInterstitial();
		            }
		        });
			    myReader.close();	
			    }
		}catch (Exception e){
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			AdRequest adRequest2 = new AdRequest.Builder().build();
			adView.loadAd(adRequest2);
			interstitial.loadAd(adRequest2);
			interstitial.setAdListener(new AdListener() {
	            public void onAdLoaded() {
	            	displayInterstitial();
	            }
	        });
		}
		
	}
}
