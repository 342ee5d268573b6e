/*
 * Lists download links for one episode. A background task fetches the page given in the "url"
 * extra and turns each table row under div.links_table and div.fix-table into a map with LINK and
 * a reformatted QUALITY text. It binds the rows to a ListView through EnglishEpisodeAdapter. The
 * "judul" extra is only shown as a toast on creation. Ads are set up when the activity is
 * destroyed. onDestroy reads an ad unit id from a file under external storage, falls back to a
 * built-in id when the file is missing, unreadable or not starting with "ca", loads the banner and
 * an interstitial, and shows the interstitial from its load callback.
 */
package com.rr.boruto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class EnglishEpisode extends Activity {
	ListView lveng;
	ArrayList<HashMap<String, String>> arraylistnewer;
	ProgressDialog mProgressDialog;
	/**
	 * Keys of each row map built in doInBackground.
	 */
	static String QUALITY = "quality";
	static String LINK = "link";
	AdView IAdView;
	EnglishEpisodeAdapter adapternewer;
	/**
	 * Assigned only in onDestroy; displayInterstitial relies on that having happened.
	 */
	private InterstitialAd interstitial;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.english_episode);
		
		// Started before the banner is located; the task itself uses only the dialog and the list
		// view.
		new English2Load().execute();
		
		Intent inten = getIntent();
		String judul = inten.getStringExtra("judul");
		Toast.makeText(this.getBaseContext(), judul, Toast.LENGTH_LONG).show();
		
		IAdView = (AdView) this.findViewById(R.id.adView2);
		
		}
	
	@Override
    protected void onDestroy() {
		// All ad setup runs before super.onDestroy, so the id file is read again each time this
		// screen is torn down.
		try{
			String nama = "boruto";
			File cacheDir = new File(
			         Environment.getExternalStorageDirectory(), "RR/IDCache");
			// Ensures the folder exists; a missing id file still throws and ends in the catch.
			cacheDir.mkdirs();

			    File myFile = new File(cacheDir +
			                 "/"+nama);
			    FileInputStream fIn = 
			         new FileInputStream(myFile);
			    BufferedReader myReader = new BufferedReader(
			         new InputStreamReader(fIn));
			    String aDataRow = "";
			    String aBuffer = "";
			    // Lines are joined without separators, as readLine strips line endings.
			    while ((aDataRow = myReader.readLine()) != null) {
			       aBuffer += aDataRow;
			    }
			    // Only text starting with "ca" is taken as the id; anything else uses the built-in
			    // id.
			    if (aBuffer.startsWith("ca")){
					interstitial = new InterstitialAd(this);
					interstitial.setAdUnitId(aBuffer.replace(" ", "").replace("\n", ""));
					AdRequest adRequest2 = new AdRequest.Builder().build();
					// The banner and the interstitial share one request.
					IAdView.loadAd(adRequest2);
					//iklan fullscreen ini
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
						IAdView.loadAd(adRequest2);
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
			IAdView.loadAd(adRequest2);
			interstitial.loadAd(adRequest2);
			interstitial.setAdListener(new AdListener() {
	            public void onAdLoaded() {
	            	displayInterstitial();
	            }
	        });
		}
		
		super.onDestroy();
    }

    /**
     * Runs from onAdLoaded, so the isLoaded check normally passes.
     */
    public void displayInterstitial() {
		// If Ads are loaded, show Interstitial else show nothing.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
	
		private class English2Load extends AsyncTask<Void, Void, Void> {
			boolean failed;
			String wwws;
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mProgressDialog = new ProgressDialog(EnglishEpisode.this);
				// Set progressdialog message
				mProgressDialog.setMessage("Loading...");
				mProgressDialog.setIndeterminate(false);
				// Show progressdialog
				mProgressDialog.show();
			}

			@Override
			protected Void doInBackground(Void... params) {
				// Create an array
				arraylistnewer = new ArrayList<HashMap<String, String>>();
				Intent intene = getIntent();

				// Retrieve the page url passed with the intent
				String homeurl = intene.getStringExtra("url");
				
				// Retrieve the html from URL
				try {
					Document doc = Jsoup.connect(homeurl).get();
					// Locate the main content in <div>
					Elements tabel = doc.select("div.links_table")
							.select("div.fix-table").select("table")
							.select("tr");

					for (Element row2 : tabel) {

						HashMap<String, String> map = new HashMap<String, String>();

						Elements tds = row2.select("td");
						//BUAT ENGLISH
						String alamat = tds.select("a").attr("href");
						map.put(LINK, alamat);
						// E.g. cell text "720P 50MB 2 days admin" becomes "720P", "50MB" and "(2
						// days ago)" on three lines: "P " then "admin" then "MB " are rewritten in
						// turn.
						map.put(QUALITY, tds.text().replace("P ", "P\n").replace("admin", "ago)").replace("MB ", "MB\n("));
						// Set the results into ArrayList
						arraylistnewer.add(map);
					}
					
				} catch (IOException e) {
					e.printStackTrace();
					failed = true;
				}

				return null;

			}

			@Override
			protected void onPostExecute(Void result) {
				// Locate the listview in english_episode.xml
				lveng = (ListView) findViewById(R.id.lvengep);
				// Pass the results into EnglishEpisodeAdapter.java
				adapternewer = new EnglishEpisodeAdapter(EnglishEpisode.this, arraylistnewer);
				// Binds the Adapter to the ListView
				lveng.setAdapter(adapternewer);
				// Close the progressdialog
				mProgressDialog.dismiss();
				// The toast comes after binding, so the screen shows whatever rows were read.
				if (failed) Toast.makeText(getBaseContext(), "Failed to load", Toast.LENGTH_LONG).show();
			}
		}
}
