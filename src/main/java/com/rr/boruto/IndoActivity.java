/*
 * Shows two tabbed episode lists, each filled by scraping the links in the first div.episodelist
 * of a remote series page with jsoup. onCreate loads two banner ads and starts IID, which fills
 * the indo list. JsoupListView2, which fills titletxt, starts only from retry, and retrys reruns
 * IID. Both tasks store each link as a map of URL and cleaned title and share the activity's
 * mProgressDialog field. onDestroy picks an interstitial ad unit id from a file on external
 * storage, as EpisodeActivity2 does.
 */
package com.rr.boruto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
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

public class IndoActivity extends Activity {
	ListView listview;
	ListView indonesia;
	/**
	 * Shared by both tasks: each onPreExecute stores its new dialog here and each onPostExecute
	 * dismisses whatever is stored at that time.
	 */
	ProgressDialog mProgressDialog;
	ArrayList<HashMap<String, String>> arraylist;
	/**
	 * arraylist feeds titletxt through JsoupListView2, and arraylist4 feeds indo through IID.
	 */
	ArrayList<HashMap<String, String>> arraylist4;
	ListViewAdapter adapter;
	MySimpleArrayAdapter adapter4;
	TextView judul;
	private InterstitialAd interstitial;

	AdView adView;
	AdView adViews;
	AdView mAdView;
	/**
	 * GENRE keys hold an episode link URL and COUNTRY keys its cleaned title; the pair ending in 4
	 * is used for the indo list.
	 */
	static String COUNTRY = "country";
	static String GENRE = "genre";

	static String COUNTRY4 = "country4";
	static String GENRE4 = "genre4";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.indo);

		indonesia = (ListView) findViewById(R.id.indo);
		judul = (TextView) findViewById(R.id.judul);

		judul.setText("NARUTO");

		adView = (AdView) findViewById(R.id.adView2);

		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		adViews = (AdView) findViewById(R.id.adViews);
		AdRequest adRequests = new AdRequest.Builder().build();
		adViews.loadAd(adRequests);

		// Only the indo list is loaded at start.
		new IID().execute();

		TabHost tabs = (TabHost) findViewById(R.id.tabHost); // Inisiasi
																// Tabhost
		tabs.setup(); // Mengaktifkan Tabhost

		TabHost.TabSpec spec = tabs.newTabSpec("Tab One");
		spec.setContent(R.id.tab1); // Inisiasi Layout Tab 1
		spec.setIndicator("Shippuden");
		tabs.addTab(spec);

		spec = tabs.newTabSpec("Tab Dua");
		spec.setContent(R.id.tab2); // Inisiasi Layout Tab 2
		spec.setIndicator("kid"); // Memberikan Judul Tab 2
		tabs.addTab(spec);

	}

	/**
	 * Called from the onAdLoaded listeners set in onDestroy, the only place where interstitial is
	 * assigned.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	@Override
	protected void onDestroy() {
		// Makes the same choice as EpisodeActivity2.onDestroy: the file's text, with spaces
		// removed, is the unit id only when it starts with "ca"; otherwise the built-in id is
		// used.
		try {
			String nama = "boruto";
			File cacheDir = new File(
					android.os.Environment.getExternalStorageDirectory(),
					"RR/IDCache");
			cacheDir.mkdirs();
			File myFile = new File(cacheDir + "/" + nama);
			FileInputStream fIn = new FileInputStream(myFile);
			BufferedReader myReader = new BufferedReader(new InputStreamReader(
					fIn));
			String aDataRow = "";
			String aBuffer = "";
			while ((aDataRow = myReader.readLine()) != null) {
				aBuffer += aDataRow;
			}
			if (aBuffer.startsWith("ca")) {
				interstitial = new InterstitialAd(this);
				interstitial.setAdUnitId(aBuffer.replace(" ", "").replace("\n",
						""));
				AdRequest adRequest2 = new AdRequest.Builder().build();
				adView.loadAd(adRequest2);
				interstitial.loadAd(adRequest2);
				interstitial.setAdListener(new AdListener() {
					public void onAdLoaded() {
						displayInterstitial();
					}
				});

				Toast.makeText(getBaseContext(), "Return", Toast.LENGTH_LONG)
						.show();
				myReader.close();
			} else {
				interstitial = new InterstitialAd(this);
				interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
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
		} catch (Exception e1) {
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			AdRequest adRequest2 = new AdRequest.Builder().build();
			adView.loadAd(adRequest2);
			interstitial.loadAd(adRequest2);
			interstitial.setAdListener(new AdListener() {
				public void onAdLoaded() {
					displayInterstitial();
				}
			});

		}

		// Runs after the ad setup on every path, because the catch absorbs any exception.
		super.onDestroy();
	}

	/**
	 * The only place JsoupListView2 is started.
	 */
	public void retry(View v) {
		new JsoupListView2().execute();
	}

	/**
	 * Reruns IID to reload the indo list.
	 */
	public void retrys(View v) {
		 new IID().execute();
	}
	
	private class IID extends AsyncTask<Void, Void, Void> {
		boolean failed;
		String url2 = "http://nanime.org/anime/naruto-shippuuden";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progressdialog
			mProgressDialog = new ProgressDialog(IndoActivity.this);
			// Set progressdialog message
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setIndeterminate(false);
			// Show progressdialog
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Reset before the fetch, so a failure binds an empty list.
			arraylist4 = new ArrayList<HashMap<String, String>>();

			try {
				Document doc = Jsoup.connect(url2).get();
				// get(0) throws IndexOutOfBoundsException when the page has no div.episodelist,
				// and the catch treats that as a failed load. Only anchors in the first such div
				// become rows.
				Elements episodes = doc.select("div.episodelist").get(0).select("a");
				
				for (Element ep : episodes) {

						HashMap<String, String> map = new HashMap<String, String>();
						String alamat = ep.attr("href");
						// Cleans the link text: "Show Episode 12 Sub Indo" loses " Sub Indo" and
						// gains a dash, becoming "Show - Episode 12".
						String namanama = ep
						.text().replace(" Sub Indo", "")
						.replace("Episode",
						"- Episode");
						map.put(GENRE4, alamat);
						map.put(COUNTRY4, namanama);
						arraylist4.add(map);
				}
			} catch (IOException | IndexOutOfBoundsException e) {
				e.printStackTrace();
				failed = true;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Re-finds the list and binds a new adapter on each run; the dialog is dismissed
			// before any failure toast.
			indonesia = (ListView) findViewById(R.id.indo);
			adapter4 = new MySimpleArrayAdapter(IndoActivity.this, arraylist4);
			indonesia.setAdapter(adapter4);
			mProgressDialog.dismiss();
			if (failed) Toast.makeText(getBaseContext(), "Failed to load", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Same scrape as IID for another series page, stored under the unsuffixed keys and bound to
	 * titletxt through ListViewAdapter.
	 */
	private class JsoupListView2 extends AsyncTask<Void, Void, Void> {
		boolean failed;
		String url2 = "http://nanime.org/anime/naruto";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progressdialog
			mProgressDialog = new ProgressDialog(IndoActivity.this);
			// Set progressdialog message
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setIndeterminate(false);
			// Show progressdialog
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			arraylist = new ArrayList<HashMap<String, String>>();

			try {
				Document doc = Jsoup.connect(url2).get();
				Elements episodes = doc.select("div.episodelist").get(0).select("a");
				
				for (Element ep : episodes) {

						HashMap<String, String> map = new HashMap<String, String>();
						String alamat = ep.attr("href");
						String namanama = ep
						.text().replace(" Sub Indo", "")
						.replace("Episode",
						"- Episode");
						map.put(GENRE, alamat);
						map.put(COUNTRY, namanama);
						arraylist.add(map);
				}
			} catch (IOException | IndexOutOfBoundsException e) {
				e.printStackTrace();
				failed = true;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Binds even after a failure, so titletxt then shows an empty list.
			listview = (ListView) findViewById(R.id.titletxt);
			adapter = new ListViewAdapter(IndoActivity.this, arraylist);
			listview.setAdapter(adapter);
			mProgressDialog.dismiss();
			if (failed) Toast.makeText(getBaseContext(), "Failed to load", Toast.LENGTH_LONG).show();
		}
	}
}
