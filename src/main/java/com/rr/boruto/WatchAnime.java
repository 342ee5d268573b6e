/*
 * Shows one series page: the title passed in the launching intent, a cover image, status and
 * synopsis text, and an episode list, all scraped with Jsoup from the page named by the "url"
 * extra. onCreate starts three background tasks. LISTFALSE and LIST each fetch the episode list
 * and set the ListView adapter. DLIST fetches the description and an image URL, and passes the URL
 * to DownloadImageTask. The tasks share the activity's views and mProgressDialog, which LIST
 * creates and dismisses. Banner ads load at creation, and on destroy an interstitial is set up
 * from an ad unit id read from a file on external storage.
 */
package com.rr.boruto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.widget.ImageView;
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
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class WatchAnime extends Activity {
	/**
	 * Created in LIST.onPreExecute and dismissed in LIST.onPostExecute; no other code here touches
	 * it.
	 */
	ProgressDialog mProgressDialog;
	ListView list;
	ArrayList<HashMap<String, String>> arraylist;
	/**
	 * Map keys under which each episode row stores its display title (LJUDUL) and its link
	 * (LLINK).
	 */
	static String LJUDUL = "ljudul";
	static String LLINK = "llink";
	TextView judul,sinopsis,status;
	ImageView img;
	WatchAnimeAdapter adapter;
	AdView mAdView,mAdView1;
	private InterstitialAd interstitial;
	/**
	 * Banner under R.id.adView2; it is looked up in onCreate but is only asked to load an ad in
	 * onDestroy.
	 */
	AdView adView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ewatchanime);	
		img = (ImageView) findViewById(R.id.img);
		sinopsis = (TextView) findViewById(R.id.sinopsis);
		status = (TextView) findViewById(R.id.status);
		judul = (TextView) findViewById(R.id.judul);
		// The "judul" extra is the title given by the starting code; WatchIndexAdapter sets it
		// together with "url".
		String title = getIntent().getStringExtra("judul"); 
		judul.setText(title);
		mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
	    mAdView1 = (AdView) findViewById(R.id.adView1);
	    AdRequest adRequest1 = new AdRequest.Builder().build();
	    mAdView1.loadAd(adRequest1);
	    // execute() queues these on AsyncTask's default serial executor, so they run in this order
	    // and LIST's adapter replaces the one LISTFALSE set.
	    new LISTFALSE().execute();
	    new DLIST().execute();
	    new LIST().execute();
	    // The first tab shows R.id.tab1 labelled Information and the second shows R.id.tab2
	    // labelled Episodes; the spec tags are only identifiers and do not match the labels.
	    TabHost host = (TabHost)findViewById(R.id.tabHost);
	    host.setup();
	    TabSpec spec = host.newTabSpec("Tab Eps");
	    spec.setContent(R.id.tab1);
	    spec.setIndicator("Information");
	    host.addTab(spec);
	    spec = host.newTabSpec("Tab info");
	    spec.setContent(R.id.tab2);
	    spec.setIndicator("Episodes");
	    host.addTab(spec);
	    adView = (AdView) findViewById(R.id.adView2);
	 }
    /**
     * Shows the interstitial only once it has finished loading; it is called from the onAdLoaded
     * listeners set in onDestroy, so interstitial has been assigned by then.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
    @Override
	protected void onDestroy() {
	    try	{                  // read the ad unit id from the cache file
	    	String nama = "boruto";
	        // mkdirs creates RR/IDCache under external storage if it is absent, so only the file
	        // itself can be missing; a missing file throws from the FileInputStream below.
	        File cacheDir = new File(Environment.getExternalStorageDirectory(), "RR/IDCache");
	        cacheDir.mkdirs();
	        File myFile = new File(cacheDir + "/" + nama);
	        FileInputStream fIn = new FileInputStream(myFile);
	        BufferedReader myReader = new BufferedReader(
	                new InputStreamReader(fIn));
	        String aDataRow = "";
	        String aBuffer = "";
	        // readLine drops line breaks, so a file holding "ab" and "cd" on two lines yields
	        // "abcd".
	        while ((aDataRow = myReader.readLine()) != null) {
	            aBuffer += aDataRow;
	        }
	        // Only content starting with "ca" is used as the ad unit id, after spaces are removed;
	        // anything else, including an empty file, takes the fixed id below.
	        if (aBuffer.startsWith("ca")){
	        	interstitial = new InterstitialAd(WatchAnime.this);
	        interstitial.setAdUnitId(aBuffer.replace(" ", "").replace("\n",""));
	        AdRequest adRequest2 = new AdRequest.Builder().build();
	        adView.loadAd(adRequest2);
	        interstitial.loadAd(adRequest2);
	        // Shows the ad as soon as it loads, through displayInterstitial.
	        interstitial.setAdListener(new AdListener() {
	            public void onAdLoaded() {
	                displayInterstitial();
	            }
	        });
	        Toast.makeText(getBaseContext(),  
                    "Return", Toast.LENGTH_LONG).show();
	        myReader.close();
	        }else{
	        	interstitial = new InterstitialAd(WatchAnime.this);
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
	    	}catch(Exception e1){
	    		interstitial = new InterstitialAd(WatchAnime.this);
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
	    // super.onDestroy runs last, after both ad loads have been requested.
	    super.onDestroy();
	}
 	/**
 	 * Fetches the episode list while a progress dialog is shown; each matching row becomes one map
 	 * in this task's list.
 	 */
 	private class LIST extends AsyncTask<Void, Void, Void> {
		ArrayList<HashMap<String, String>> arraylist; // this task's own list
		String wwws;
		String datax;
		String statx;
		String vdes;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progressdialog
			mProgressDialog = new ProgressDialog(WatchAnime.this);
			// Set progressdialog message
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setIndeterminate(false);
			// Show progressdialog
			mProgressDialog.show();

		}
		@Override
	   protected Void doInBackground(Void... params) {
			// Create an array
			arraylist = new ArrayList<HashMap<String, String>>();
			// Each task reads the page URL from the "url" extra itself rather than having it
			// passed in.
			String shome = WatchAnime.this.getIntent().getStringExtra("url");
			Document doc2;
			try{
				doc2 = Jsoup.connect(shome).get();
				// The nested select keeps only episode_list divs inside amin_box2 divs; if none
				// match, the list stays empty and the ListView shows no rows.
				Elements content = doc2.select("div.amin_box2").select("div.episode_list");
				for (Element row: content){
					// retrieve item title
					 HashMap<String, String> map = new HashMap<String, String>();
					 Elements listjudul = row.select("a"); 
					 // Elements.attr gives the href of the first anchor that has one, while text()
					 // joins the text of every anchor in the row.
					 map.put(LLINK, listjudul.attr("href"));
					 // Removes the literal "&nbsp;" and "- Watch now", then turns "Episode" into
					 // "- Episode", e.g. "Name Episode 12 - Watch now" becomes "Name - Episode 12
					 // " with the trailing space kept.
					 map.put(LJUDUL, listjudul.text().replace("&nbsp;", "").replace("- Watch now", "").replace("Episode", "- Episode"));
					 
					 // add the item to the list
					 arraylist.add(map);
					} 
		     		 } catch (IOException e)
		    {
		        // On a network or parse failure the empty list is still passed to the adapter, so
		        // the screen shows no episodes.
		        e.printStackTrace();
		    }	    
			 return null;
		 }
		 @Override
		  protected void onPostExecute(Void result) {		      
			 // Runs on the UI thread, so views can be touched here.
			 list = (ListView) findViewById(R.id.listepisode);
			 // Pass the result to the adapter
			 adapter = new WatchAnimeAdapter(WatchAnime.this, arraylist);
		             // Binds the Adapter to the ListView
			 list.setAdapter(adapter);
		    // Close the progressdialog
		     mProgressDialog.dismiss();
		 }
 	} 
 	/**
 	 * Fetches the series description text and the cover image URL from the same page; both stay
 	 * null if the fetch throws.
 	 */
 	private class DLIST extends AsyncTask<Void, Void, Void> {
		ArrayList<HashMap<String, String>> arraylist; // this task's own list
		String wwws;
		String datax;
		String statx;
		String vdes;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
	   protected Void doInBackground(Void... params) {
			// Create an array
			arraylist = new ArrayList<HashMap<String, String>>();
			String shome = WatchAnime.this.getIntent().getStringExtra("url");
			Document doc2;
			try{
				doc2 = Jsoup.connect(shome).get();
				Elements dess = doc2.select("div.amin_box2").select("div.cat_box_desc");
				// The data attribute of the object element under div.cat_image serves as the image
				// URL; it is empty when no such element exists.
				datax = doc2.select("div.cat_image").select("object").attr("data");
				statx = dess.text();
				} catch (IOException e)
		    {
		        e.printStackTrace();
		    }	    
			 return null;
		 }
		 @Override
		  protected void onPostExecute(Void result) {
			   	// The image download starts before the null check, so it also runs when the fetch
			   	// failed; DownloadImageTask then gets a null URL and yields no bitmap.
			   	new DownloadImageTask((ImageView) findViewById(R.id.img)).execute(datax);
			    // statx is null only when the fetch threw; an empty description gives "" and
			    // carries on.
			    if (statx == null) {
			    	Toast.makeText(getBaseContext(), "Failed to load", Toast.LENGTH_LONG).show();
			    	return;
			    }
			    // Text before "Description:" goes to status and text after the first marker goes
			    // to the synopsis, e.g. "Alternative A Year Y Genre G Description: S" sets status
			    // to "\nAlternative A \nYear Y \nGenre G " and synopsis to "Description :\n  S".
			    String[] info = statx.split("Description:");
			    if (info.length > 1) sinopsis.setText("Description :\n "+info[1]);
			    status.setText(info[0].replace("Alternative", "\nAlternative").replace("Year", "\nYear").replace("Genre", "\nGenre"));
		 }
 	}
 	 	/**
 	 	 * Runs the same fetch and parse as LIST but without the progress dialog, and binds its own
 	 	 * adapter to the same ListView.
 	 	 */
 	 	private class LISTFALSE extends AsyncTask<Void, Void, Void> {
		ArrayList<HashMap<String, String>> arraylist; // this task's own list
		String wwws;
		String datax;
		String statx;
		String vdes;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
	   protected Void doInBackground(Void... params) {
			// Create an array
			arraylist = new ArrayList<HashMap<String, String>>();
			String shome = WatchAnime.this.getIntent().getStringExtra("url");
			Document doc2;
			try{
				doc2 = Jsoup.connect(shome).get();
				Elements content = doc2.select("div.amin_box2").select("div.episode_list");
				for (Element row: content){
					// retrieve item title
					 HashMap<String, String> map = new HashMap<String, String>();
					 Elements listjudul = row.select("a"); 
					 map.put(LLINK, listjudul.attr("href"));
					 map.put(LJUDUL, listjudul.text().replace("&nbsp;", "").replace("- Watch now", "").replace("Episode", "- Episode"));
					 
					 // add the item to the list
					 arraylist.add(map);
					} 
		     		 } catch (IOException e)
		    {
		        e.printStackTrace();
		    }	    
			 return null;
		 }
		 @Override
		  protected void onPostExecute(Void result) {		      
			 list = (ListView) findViewById(R.id.listepisode);
			 // Pass the result to the adapter
			 adapter = new WatchAnimeAdapter(WatchAnime.this, arraylist);
		             // Binds the Adapter to the ListView
			 list.setAdapter(adapter);
		 }
 	} 
 	/**
 	 * Downloads the image at one URL and puts the decoded bitmap into the given ImageView.
 	 */
 	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
 	    ImageView bmImage;

 	    public DownloadImageTask(ImageView bmImage) {
 	        this.bmImage = bmImage;
 	    }

 	    protected Bitmap doInBackground(String... urls) {
 	        String urldisplay = urls[0];
 	        Bitmap mIcon11 = null;
 	        try {
 	            // Any failure is caught and leaves the result null, whether the URL is bad or
 	            // null, the network fails or the data can't be decoded.
 	            InputStream in = new URL(urldisplay).openStream();
 	            mIcon11 = BitmapFactory.decodeStream(in);
 	            in.close();
 	        } catch (Exception e) {
 	        }
 	        return mIcon11;
 	    }

 	    protected void onPostExecute(Bitmap result) {
 	        // A null result clears the view's image.
 	        bmImage.setImageBitmap(result);
 	    }
 	}
}
