/*
 * Fetches a site's search page for the "judul" extra with Jsoup and shows each result's link text
 * and href in lvindex. onCreate starts NEW3, which shows the progress dialog and scrapes the page;
 * when it finishes it starts NEW, which scrapes again into a new list, binds it to Search2Adapter,
 * closes the dialog and reports failure. The tasks share arraylist and mProgressDialog: each task
 * replaces the list, NEW3 creates the dialog and NEW dismisses it. creload starts NEW2, which only
 * rebuilds the list, and then NEW3 again.
 */
package com.rr.boruto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Search2 extends Activity {
	ProgressDialog mProgressDialog;
	ListView lvindex;
	TextView sfor;
	AdView mAdView;
	/**
	 * Replaced outright by each task rather than appended to; the adapter gets the list NEW built.
	 */
	ArrayList<HashMap<String, String>> arraylist;
	Search2Adapter adapter;
	/**
	 * WJUDUL and WLINK are the keys each result map uses for the link text and href.
	 */
	static String WJUDUL="wjudul";
	static String WFOTO="wfoto";
	static String WLINK="wlink";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search2);
		sfor=(TextView)findViewById(R.id.sfor);
		Intent intent = getIntent();
		String query = intent.getStringExtra("judul");
		sfor.setText("Result For : "+query);
		new NEW3().execute();
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
			}
	/**
	 * NEW3 alone reaches the screen, through NEW; NEW2 only rebuilds arraylist.
	 */
	public void creload(View v){
		new NEW2().execute();
		new NEW3().execute();
	}
	private class NEW2 extends AsyncTask<Void, Void, Void> {
		String wwws;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			
			Intent intent = getIntent();
			String query = intent.getStringExtra("judul");
			// Percent-encodes the query for the URL, for example "boruto ep 1" becomes
			// "boruto%20ep%201".
			query=Uri.encode(query);
			arraylist = new ArrayList<HashMap<String, String>>();

			String home = "http://www.animerush.tv/search.php?searchquery="+query;

			try {

				Document doc = Jsoup.connect(home).get();

				// Results are div.search-page_in_box_mid_link blocks inside div.amin_box2; a page
				// without them yields an empty list.
				Elements chia = doc.select("div.amin_box2");
				Elements rush = chia
						.select("div.search-page_in_box_mid_link");

				for (Element row2 : rush) {
					HashMap<String, String> map = new HashMap<String, String>();
					// Get the href
					Elements link = row2.select("a");
					link.select("img");
					// Locate the judul within the row
					map.put(WLINK, link.attr("href"));
					map.put(WJUDUL, link.text());

					arraylist.add(map);
					}
			} catch (IOException e) {

				// NEW2 and NEW3 only log the error; rows added before the failure stay in the
				// list.
				e.printStackTrace();

			}

			return null;

		}
		@Override
		protected void onPostExecute(Void result) {

		}

	}
	private class NEW3 extends AsyncTask<Void, Void, Void> {
		String wwws;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progressdialog
			mProgressDialog = new ProgressDialog(Search2.this);
			// Set progressdialog message
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setIndeterminate(false);
			// Show progressdialog
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			Intent intent = getIntent();
			String query = intent.getStringExtra("judul");
			query=Uri.encode(query);
			arraylist = new ArrayList<HashMap<String, String>>();

			String home = "http://www.animerush.tv/search.php?searchquery="+query;
			
			try {

				Document doc = Jsoup.connect(home).get();

				Elements chia = doc.select("div.amin_box2");
				Elements rush = chia
						.select("div.search-page_in_box_mid_link");

				for (Element row2 : rush) {
					HashMap<String, String> map = new HashMap<String, String>();
					// Get the href
					Elements link = row2.select("a");
					link.select("img");
					// Locate the judul within the row
					map.put(WLINK, link.attr("href"));
					map.put(WJUDUL, link.text());
					

					arraylist.add(map);
					
					}
				
			} catch (IOException e) {

				e.printStackTrace();

			}

			return null;

		}
		@Override
		protected void onPostExecute(Void result) {

			// Chained here so the list shown and the dialog dismissal come after this task's work.
			new NEW().execute();

		}

	}
	private class NEW extends AsyncTask<Void, Void, Void> {
		boolean failed;
		String wwws;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			arraylist = new ArrayList<HashMap<String, String>>();
			Intent intent = getIntent();
			String query = intent.getStringExtra("judul");
			query=Uri.encode(query);

			String home = "http://www.animerush.tv/search.php?searchquery="+query;

			try {
				
				Document doc = Jsoup.connect(home).get();

				Elements chia = doc.select("div.amin_box2");
				Elements rush = chia
						.select("div.search-page_in_box_mid_link");

				for (Element row2 : rush) {
					HashMap<String, String> map = new HashMap<String, String>();
					// Get the href
					Elements link = row2.select("a");
					link.select("img");
					// Locate the judul within the row
					map.put(WLINK, link.attr("href"));
					map.put(WJUDUL, link.text());
					arraylist.add(map);
					}
			} catch (IOException e) {

				e.printStackTrace();
				// Only an IOException sets this; the rows parsed before the error are still shown.
				failed = true;

			}

			return null;

		}
		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread and binds the list even when it is empty.
			lvindex = (ListView) findViewById(R.id.lvindex);
			adapter = new Search2Adapter(Search2.this,arraylist);
			
			lvindex.setAdapter(adapter);
			
			
			// Dismisses the dialog created by NEW3's onPreExecute, so NEW relies on being started
			// from NEW3.
			mProgressDialog.dismiss();
			if (failed) Toast.makeText(getBaseContext(), "Failed to load", Toast.LENGTH_LONG).show();
		}

	}


}
