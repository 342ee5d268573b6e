/*
 * Shows Boruto episodes in two tabs. The first tab lists names passed in by the caller as a
 * "#"-separated "baru" extra, and the second lists links scraped from an episode page with Jsoup.
 * Tapping a name starts BLoadActivity with that name, while a long press opens a dialog with a
 * WebView image search for it. JsoupListView2 runs at creation and again on retry, writing the
 * activity's arraylist, adapter and mProgressDialog fields. onDestroy sets up and shows an
 * interstitial ad exactly as BEpisodeActivity2 does.
 */
package com.rr.boruto;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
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

public class BIndoActivity extends Activity {

	ProgressDialog mProgressDialog;
	BListViewAdapter adapter;
	ArrayList<HashMap<String, String>> arraylist;
	/**
	 * Row keys: COUNTRY holds the cleaned episode name and GENRE holds its link.
	 */
	static String COUNTRY = "country";
	static String GENRE = "genre";
	AdView mAdView;
	AdView adViews;
	ListView indonesia;
	TextView judul;
	ListView listview;
	AdView adView;
	private InterstitialAd interstitial;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bindo);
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
		new JsoupListView2().execute();

		
		TabHost tabHost = (TabHost) findViewById(R.id.tabHost);
		tabHost.setup();

		TabSpec spec = tabHost.newTabSpec("Tab One");
		spec.setContent(R.id.tab1);
		spec.setIndicator("Server 1");
		tabHost.addTab(spec);

		spec = tabHost.newTabSpec("Tab Dua");
		spec.setContent(R.id.tab2);
		spec.setIndicator("Serve2 2");
		tabHost.addTab(spec);

		

		// The caller must pass a "baru" string extra; getStringExtra returns null without it, and
		// split would then throw. An extra of "A#B" gives two entries.
		String[] languages2 = getIntent().getStringExtra("baru").split("#");

		BMySimpleArrayAdapter adapterss = new BMySimpleArrayAdapter(
				this, languages2);
		indonesia.setAdapter(adapterss);
		indonesia.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, final View arg1, int position,
					long arg3) {
							
				Object o = indonesia.getItemAtPosition(position);
				Intent i = new Intent(BIndoActivity.this, BLoadActivity.class);
				// The tapped entry's text is the only thing passed on, under the key "pileps".
				i.putExtra("pileps", o.toString());

				startActivity(i);

			}

		});

		indonesia.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

		    public boolean onItemLongClick(AdapterView<?> arg0, View v,
		            int index, long arg3) {
		        Toast.makeText(getApplicationContext(),
		                indonesia.getItemAtPosition(index).toString(),
		                Toast.LENGTH_LONG).show();
		// Spaces become "+" so the name can be placed into the search query string.
		String o = indonesia.getItemAtPosition(index).toString().replace(" ", "+");
	    
		final Dialog dialog = new Dialog(BIndoActivity.this);
		dialog.setContentView(R.layout.menu);
		dialog.setTitle(indonesia.getItemAtPosition(index).toString());
		dialog.show();
		
		// The WebView is looked up only after the dialog's content view is set; before that
		// findViewById returns null.
		WebView webView = (WebView) dialog.findViewById(R.id.web);
		webView.loadUrl("https://www.google.com/search?q=Boruto+"+o+"&dcr=0&gbv=1&prmd=ivns&source=lnms&tbm=isch&sa");
		webView.getSettings().setBuiltInZoomControls(true);
		
		        // Returning true consumes the long press, so the normal item click does not also
		        // fire.
		        return true;
		    }
		});
		
		

		
	
	}
	
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
	
	@Override
	protected void onDestroy() {
// Reads RR/IDCache/boruto under external storage and uses its joined, space-stripped text as the
// ad unit id when it starts with "ca". The fixed id is used otherwise, and also when any exception
// is thrown.
try{String nama="boruto";
		File cacheDir = new File(android.os.Environment.getExternalStorageDirectory(),"RR/IDCache");
		cacheDir.mkdirs();
		File myFile = new File(cacheDir+"/"+nama);
		FileInputStream fIn = new FileInputStream(myFile);
		BufferedReader myReader = new BufferedReader(
				new InputStreamReader(fIn));
		String aDataRow = "";
		String aBuffer = "";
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
		
		super.onDestroy();
	}
	
	/**
	 * Reruns the scrape. The new task replaces the shared arraylist and mProgressDialog fields
	 * while an earlier run may still hold them.
	 */
	public void retry(View v){new JsoupListView2().execute();}
	
	/**
	 * Unlike the tasks in BEpisodeActivity2, this one writes the activity's own arraylist and
	 * mProgressDialog instead of fields of its own.
	 */
	private class JsoupListView2 extends AsyncTask<Void, Void, Void> {
		boolean failed;
		
		String url2 = "http://nanime.org/anime/boruto-naruto-next-generations";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			mProgressDialog = new ProgressDialog(BIndoActivity.this);
			
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setIndeterminate(false);
			
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			arraylist = new ArrayList<HashMap<String, String>>();
	
			Document doc1 = null;
			
			try {
				doc1 = Jsoup.connect(url2).get();
				Elements dftar3el1=doc1.select("div.episodelist");
				// Only the first div.episodelist is read; if the page has none, get(0) throws
				// IndexOutOfBoundsException, which the catch below turns into the failure toast.
				Elements dftar4=dftar3el1.get(0).select("a");
				
				for (Element row : dftar4){
					HashMap<String, String> map = new HashMap<String, String>();
					String alamat=row.attr("href");
					// Text such as "Boruto Episode 12 Sub Indo" becomes "Boruto - Episode 12".
					String namanama=row.text().replace(" Sub Indo", "").replace("Episode", "- Episode");
					
				map.put(GENRE, alamat);
				map.put(COUNTRY, namanama);
				
				arraylist.add(map);
				}
			} catch (IOException | IndexOutOfBoundsException e1) {
				e1.printStackTrace();
				failed = true;
				
			}	

			
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			listview = (ListView) findViewById(R.id.titletxt);


			// The adapter is rebuilt from the list even after a failure, so the list shows
			// whatever rows were added before the exception.
			adapter = new BListViewAdapter(BIndoActivity.this,
					arraylist);

			listview.setAdapter(adapter);
			mProgressDialog.dismiss();
			if (failed) Toast.makeText(getBaseContext(), "Failed to load", Toast.LENGTH_LONG).show();
		}
	}
}
