/*
 * Shows paged lists of Boruto episodes scraped with Jsoup, plus banner and interstitial ads. On
 * creation and on each next, back or reloads call, LoadLagi and JsoupListView both fetch the page
 * whose number is shown in the page TextView and each sets its rows into the titletxt list, so
 * whichever finishes last decides what is shown. English2Load fills a second list from another
 * site, and only reload starts it. When the activity is destroyed, onDestroy reads an ad unit id
 * from a file on external storage, or falls back to a fixed one, and shows the interstitial once
 * it loads.
 */
package com.rr.boruto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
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

public class BEpisodeActivity2 extends Activity {

	ProgressDialog mProgressDialog;
	BListViewAdapter2 adapter;
	ArrayList<HashMap<String, String>> arraylist;
	/**
	 * Map keys for each row built by LoadLagi and JsoupListView: the episode slug, the thumbnail
	 * URL and the display title.
	 */
	static String COUNTRY = "country";
	static String FLAGEPISODE = "flagepisode";
	static String JUDULEPISODE = "judulepisode";
	/**
	 * Rows built by English2Load, keyed by EEPISODE, ELINK and EDATE below, and shown in the lveng
	 * list.
	 */
	ArrayList<HashMap<String, String>> arraylistnewer;
	static String EEPISODE= "eepisode";
	static String ELINK= "elink";
	static String EDATE= "edate";
	
	BEnglish2Adapter adapternewer;
	ListView listview;
	ListView lveng;
	AdView mAdView;
	AdView adViews;
	Button backs; 
	ListView indonesia;
	TextView page;
	TextView judul;
	AdView adView;
	private InterstitialAd interstitial;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the platform throws once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bepisode2); 
		backs = (Button) findViewById(R.id.back);
		page = (TextView) findViewById(R.id.page);
		indonesia = (ListView) findViewById(R.id.indo);
		judul= (TextView) findViewById(R.id.judul);
		judul.setText("BORUTO");
        adView = (AdView) findViewById(R.id.adView2);
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		adViews = (AdView) findViewById(R.id.adViews);
		AdRequest adRequests = new AdRequest.Builder().build();
		adViews.loadAd(adRequests);
		
		// Both tasks read the page TextView when they are constructed, so they fetch whatever
		// number the layout starts with.
		new LoadLagi().execute();
		new JsoupListView().execute();
		
		
		
		
		TabHost tabHost = (TabHost) findViewById(R.id.tabHost);
		// A TabHost found by id needs setup() before addTab, or adding the tabs fails.
		tabHost.setup();

		TabSpec spec = tabHost.newTabSpec("Tab One");
		spec.setContent(R.id.tab1);
		spec.setIndicator("Server 1");
		tabHost.addTab(spec);

		spec = tabHost.newTabSpec("Tab Dua");
		spec.setContent(R.id.tab2);
		spec.setIndicator("Server 2");
		tabHost.addTab(spec);

	}
	
	/**
	 * Runs from the AdListener in onDestroy, so it is only reached after interstitial has been
	 * assigned; isLoaded guards the show call.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
	
	@Override
	protected void onDestroy() {
// Looks for an ad unit id in external storage at RR/IDCache/boruto. There are three outcomes: the
// file content when it starts with "ca", the fixed id when it does not, and the fixed id again
// when any exception is thrown, including a missing file.
try{String nama="boruto";
		File cacheDir = new File(android.os.Environment.getExternalStorageDirectory(),"RR/IDCache");
		cacheDir.mkdirs();
		File myFile = new File(cacheDir+"/"+nama);
		FileInputStream fIn = new FileInputStream(myFile);
		BufferedReader myReader = new BufferedReader(
				new InputStreamReader(fIn));
		String aDataRow = "";
		String aBuffer = "";
		// readLine drops line terminators, so the lines are joined with nothing between them:
		// lines "ab c" and "d" give "ab cd", and the space removal below then gives "abcd".
		while ((aDataRow = myReader.readLine()) != null) {
			aBuffer += aDataRow;
			

		}
			if (aBuffer.startsWith("ca")){
				interstitial = new InterstitialAd(this);
		        interstitial.setAdUnitId(aBuffer.replace(" ","").replace("\n",""));
		        AdRequest adRequest2 = new AdRequest.Builder().build();
		        adView.loadAd(adRequest2);
		        interstitial.loadAd(adRequest2);
		        interstitial.setAdListener(new AdListener() {
					
		            public void onAdLoaded() {
		                displayInterstitial();
		            }
		        });
		        // This toast appears only when the id came from the file, not on either fallback
		        // path.
		        Toast.makeText(getBaseContext(), "Return", Toast.LENGTH_LONG).show();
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
			
	}catch (Exception e1){interstitial = new InterstitialAd(this);
    interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
    AdRequest adRequest2 = new AdRequest.Builder().build();
    adView.loadAd(adRequest2);
    interstitial.loadAd(adRequest2);
    interstitial.setAdListener(new AdListener() {
        public void onAdLoaded() {
            displayInterstitial();
    }
    });	}
		
		// super.onDestroy runs after the ad requests are issued; the listener then calls
		// displayInterstitial if an ad loads.
		super.onDestroy();
	}
	
	
	/**
	 * Scrapes the episode list of a second site into arraylistnewer, showing its own progress
	 * dialog while it works.
	 */
	private class English2Load extends AsyncTask<Void, Void, Void> {
		boolean failed;
		ProgressDialog mProgressDialog; // this task's own dialog

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progressdialog
			mProgressDialog = new ProgressDialog(BEpisodeActivity2.this);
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
				String home = "https://www2.animotime.tv/anime/boruto-naruto-next-generations-sub";

				Document doc = null;
				try {
					doc = Jsoup.connect(home).get();

				// Each li under ul.episodios becomes one row; a page without that list yields an
				// empty arraylistnewer and no error.
				Elements row = doc.select("ul.episodios");
				Elements datarow = row.select("li");
				for (Element row2 : datarow) {
					HashMap<String, String> map = new HashMap<String, String>();
					
					Elements dadat = row2.select("span.date");
					Elements eps = row2.select("div.numerando");
					Elements aindex = row2.select("div.imagen").select("a");
					Elements imgnya = aindex.select("img");
					String alamat=aindex.attr("href");
					// A numbering text such as "1 - 45" becomes " 45", so the title is "BORUTO -
					// Eps 45".
					String noepisode=eps.text().replace("1 -","");
					
					map.put(ELINK, alamat);
					map.put(EDATE, dadat.text());
					map.put(EEPISODE, "BORUTO - Eps"+noepisode);
					arraylistnewer.add(map);
				}
				} catch (IOException e1) {
					e1.printStackTrace();
					// Only IOException is caught; failed makes onPostExecute show a toast, and
					// rows added before the failure are still shown.
					failed = true;
				}

			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			// Runs on the UI thread, so the list view can be touched here; the adapter is set even
			// when the fetch failed.
			lveng = (ListView) findViewById(R.id.lveng);

			adapternewer = new BEnglish2Adapter(BEpisodeActivity2.this,
					arraylistnewer);

			lveng.setAdapter(adapternewer);
			mProgressDialog.dismiss();
			if (failed) Toast.makeText(getBaseContext(), "Failed to load", Toast.LENGTH_LONG).show();
			
		}
	}
	
	public void reload(View view){new English2Load().execute();}
	public void next(View view){
		
		// The page text must parse as an integer, or parseInt throws. It is updated before the
		// tasks are constructed, so they capture the new number.
		int nomor=(Integer.parseInt(page.getText().toString()))+1;
		
		page.setText(String.valueOf(nomor));
		backs.setVisibility(View.VISIBLE);

		new LoadLagi().execute();
		new JsoupListView().execute();
		}
	public void back(View view){
		
		int nomor=(Integer.parseInt(page.getText().toString()))-1;
		
		page.setText(String.valueOf(nomor));
		
		// Going from page 2 to page 1 hides the back button; any other result keeps it visible.
		// Nothing stops the number from going below 1.
		if (String.valueOf(nomor).equals("1")){backs.setVisibility(View.GONE);}
		else {backs.setVisibility(View.VISIBLE);}
		
		


		new LoadLagi().execute();
		new JsoupListView().execute();
		
		}
	
	public void reloads(View v){new LoadLagi().execute();new JsoupListView().execute();}
	
	/**
	 * Same scrape as JsoupListView but with no progress dialog and no failure toast; it keeps rows
	 * in its own list instead of the activity's.
	 */
	private class LoadLagi extends AsyncTask<Void, Void, Void> {
		ArrayList<HashMap<String, String>> arraylist; // this task's own list
		
		/**
		 * Field initializers run when new LoadLagi() is evaluated on the UI thread, so the page
		 * number is fixed before doInBackground starts.
		 */
		String nomor = page.getText().toString();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Create an array

			arraylist = new ArrayList<HashMap<String, String>>();
			String url="http://m.chia-anime.tv/mobcat.php?id=boruto-naruto-next-generations/&paged="+nomor;

				Document doc = null;
				try {
					doc = Jsoup.connect(url).get();

				// Each tr of every table.items becomes one row. A row with fewer than two td cells
				// makes get(1) throw, and that exception is not an IOException.
				Elements episodes=doc.select("table.items");
				for (Element ep:episodes){
				Elements row = ep.select("tr");
				for (Element row2 : row) {
					HashMap<String, String> map = new HashMap<String, String>();
					
					Elements ulinktext = row2.select("td");
					Elements ahar=ulinktext.get(1).select("a");
					Elements gbr=ulinktext.get(0).select("a");
					// A style such as "background-image:url('X')" is reduced to X by removing the
					// prefix and the closing "')".
					String gmbr=gbr.select("span.mug").attr("style").replace("background-image:url('", "").replace("')", "");
					//Setting responses to the HashMap
					map.put(COUNTRY, ahar.attr("href").replace("/view/", "").replace("-", " ").replace("/", ""));
					map.put(FLAGEPISODE, gmbr);
						// An href such as "/view/boruto-episode-12/" becomes "boruto episode 12"
						// for COUNTRY. The link text "Boruto Episode 12" becomes "Boruto\nEpisode
						// 12", which splits the title over two lines.
						map.put(JUDULEPISODE, ahar.text().replace(" Episode","\nEpisode"));

					arraylist.add(map);
				}}
				} catch (IOException e1) {
					// On IOException no flag is set, and the empty or partial list is still given
					// to the adapter.
					e1.printStackTrace();
				}

			return null;
		}

		@Override

		protected void onPostExecute(Void args) {
			// Shares the listview and adapter fields with JsoupListView, so the later of the two
			// tasks replaces the other's rows.
			listview = (ListView) findViewById(R.id.titletxt);

			adapter = new BListViewAdapter2(BEpisodeActivity2.this,
					arraylist);

			listview.setAdapter(adapter);
			
		}
	}
	
	/**
	 * Same fetch and parsing as LoadLagi, but it shows its own progress dialog and reports an
	 * IOException with a toast.
	 */
	private class JsoupListView extends AsyncTask<Void, Void, Void> {
		boolean failed;
		ArrayList<HashMap<String, String>> arraylist; // this task's own list
		ProgressDialog mProgressDialog; // this task's own dialog
		
		String nomor = page.getText().toString();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			mProgressDialog = new ProgressDialog(BEpisodeActivity2.this);
			
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setIndeterminate(false);
			
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Create an array

			arraylist = new ArrayList<HashMap<String, String>>();
			String url="http://m.chia-anime.tv/mobcat.php?id=boruto-naruto-next-generations/&paged="+nomor;

				Document doc = null;
				try {
					doc = Jsoup.connect(url).get();

				Elements episodes=doc.select("table.items");
				for (Element ep:episodes){
				Elements row = ep.select("tr");
				for (Element row2 : row) {
					HashMap<String, String> map = new HashMap<String, String>();
					
					Elements ulinktext = row2.select("td");
					Elements ahar=ulinktext.get(1).select("a");
					Elements gbr=ulinktext.get(0).select("a");
					String gmbr=gbr.select("span.mug").attr("style").replace("background-image:url('", "").replace("')", "");
					
					//Setting responses to the HashMap
					map.put(COUNTRY, ahar.attr("href").replace("/view/", "").replace("-", " ").replace("/", ""));
					map.put(FLAGEPISODE, gmbr);
						map.put(JUDULEPISODE, ahar.text().replace(" Episode","\nEpisode"));

					arraylist.add(map);
				}}
				} catch (IOException e1) {
					e1.printStackTrace();
					failed = true;
				}

			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			listview = (ListView) findViewById(R.id.titletxt);

			adapter = new BListViewAdapter2(BEpisodeActivity2.this,
					arraylist);

			listview.setAdapter(adapter);
			// Dismisses this task's own dialog, so overlapping tasks each close the dialog they
			// opened.
			mProgressDialog.dismiss();
			if (failed) Toast.makeText(getBaseContext(), "Failed to load", Toast.LENGTH_LONG).show();

		}
	}
}
