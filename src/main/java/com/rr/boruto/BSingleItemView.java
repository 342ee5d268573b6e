/*
 * Fetches a page whose path comes from the "genre" extra, reads every option of its
 * server-selection dropdown and lists them through BListServer. In each row map, GENRE holds the
 * "namae" title and a cleaned stream address joined by "#", and COUNTRY holds a display label. An
 * AsyncTask does the download. A progress dialog is shown first, the list is filled off the main
 * thread, and afterwards the adapter is bound and the dialog dismissed, with a toast on failure.
 * The "jeps" button shows the title and repeats it as a toast when clicked.
 */
package com.rr.boruto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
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

public class BSingleItemView extends Activity {
	/**
	 * Row-map keys; despite the names, GENRE holds "title#address" and COUNTRY the label text.
	 */
	static String GENRE = "genre";
	static String COUNTRY = "country";
	ListView listview;
	BListServer adapter;
	ArrayList<HashMap<String, String>> arraylist;
	String country;
	String position;
	AdView mAdView;
	ProgressDialog mProgressDialog;	
	Button jeps;
@Override
public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bsingleitemview);

		// Execute JsoupListView AsyncTask
		new JsoupListView().execute();
		
		jeps = (Button)findViewById(R.id.jeps);
		Intent po = getIntent();
		String namma = po.getStringExtra("namae");
		jeps.setText(namma);
		
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
	}
	public void epis(View v) {
		Toast.makeText(getApplicationContext(), jeps.getText().toString(), Toast.LENGTH_SHORT).show();
	}

			
	// JsoupListView AsyncTask
	private class JsoupListView extends AsyncTask<Void, Void, Void> {
    	/**
    	 * Set when fetching or parsing throws; read in onPostExecute to show the error toast.
    	 */
    	boolean failed;
    	
    	@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progressdialog
			mProgressDialog = new ProgressDialog(BSingleItemView.this);
			// Set progressdialog message
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setIndeterminate(false);
			// Show progressdialog
			mProgressDialog.show();
		}
		@Override
		
		protected Void doInBackground(Void... params) {
			// Create an array to populate the list
			arraylist = new ArrayList<HashMap<String, String>>();
			
			Intent i = getIntent();
			String url = i.getStringExtra("genre");
			String nanamae = i.getStringExtra("namae");
			// Retrieve the html from URL
			try {
				Document doc = Jsoup.connect("http://nanime.org"+url).get();
				// get(0) throws IndexOutOfBoundsException when the page has no
				// select#change-server, which is caught below like a network error.
				Element select = doc.select("select#change-server").get(0);
				Elements options = select.select("option");
				
				// Read each server option
				for (Element row : options) {
					HashMap<String, String> map = new HashMap<String, String>();
					// Strips embed and quality suffixes from the option value, e.g.
					// "embed-abc.html?720p" loses "embed-", then "?720p", then ".html", leaving
					// "abc".
					String alamat = row.attr("value").replace("?embed=true&autoplay=true","").replace("?embed=true&mirror=2&autoplay=1", "")
							.replace("embed-", "").replace("?720p", "").replace("?480p", "").replace(".html", "").replace("?320p", "")
							.replace("mp4/", "mp4");
					// E.g. option text "Pilih Server" becomes "Kualitas Pilih Server" and then
					// "Pilih Server", so only the prompt option loses the "Kualitas " prefix.
					String namafix = "Kualitas "+row.text().replace("Server Video", "Server Video Dibawah :");
					String label = namafix.replace("Kualitas Pilih", "Pilih");
					// "#" separates title and address, e.g. "Ep 1#abc".
					map.put(GENRE, nanamae+"#"+alamat);
					map.put(COUNTRY, label);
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
			// Locate the listview in bsingleitemview.xml
			listview = (ListView) findViewById(R.id.serverdownload);
			// Pass the results into BListServer.java
			adapter = new BListServer(BSingleItemView.this, arraylist);
			// Binds the Adapter to the ListView
			listview.setAdapter(adapter);
			// Close the progressdialog
			mProgressDialog.dismiss();
			// The list is bound even on failure, showing whatever rows were read before the error.
			if (failed) Toast.makeText(getBaseContext(), "Failed to load", Toast.LENGTH_LONG).show();
			
		}
    }
}
