/*
 * Shows an anime index with a search box above it. onCreate starts INDEX, which fetches a fixed
 * list page, takes every anchor inside div.amin_box2 and stores each as a map with its href under
 * LLINK and its text under LJUDUL. onPostExecute binds the list to WatchIndexAdapter and toasts on
 * failure, and search opens Search2 with the box text as "judul".
 */
package com.rr.boruto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class WatchActivity extends Activity {
	ProgressDialog mProgressDialog;
	ListView list;
	EditText cari;
	ArrayList<HashMap<String, String>> arraylist;
	/**
	 * Keys of each index map, set here and handed with the maps to WatchIndexAdapter.
	 */
	static String LJUDUL = "ljudul";
	static String LLINK = "llink";
	WatchIndexAdapter adapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ewatch);
		cari = (EditText) findViewById(R.id.cari);
		new INDEX().execute();
	}
	/**
	 * The box text is sent as it stands; an empty box gives an empty "judul".
	 */
	public void search(View v) {
		Intent intent = new Intent(this, Search2.class);
		intent.putExtra("judul", cari.getText().toString());
		startActivity(intent);
	}
 	private class INDEX extends AsyncTask<Void, Void, Void> {
		boolean failed;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progressdialog
			mProgressDialog = new ProgressDialog(WatchActivity.this);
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
			Document doc2;
			try{
				doc2 = Jsoup.connect("http://www.animerush.tv/anime-list/").get();
				// Selecting anchors from the matched divs collects them from every div.amin_box2
				// in page order, so rows keep the page's order.
				Elements content = doc2.select("div.amin_box2").select("a");
				for (Element row: content){
					// retrieve the anime title and page
					 HashMap<String, String> map = new HashMap<String, String>();
					 map.put(LLINK, row.attr("href"));
					 map.put(LJUDUL, row.text());
					 // add the item to the list
					 arraylist.add(map);
					}
		     		 } catch (IOException e)
		    {
		        e.printStackTrace();
		        // failed only decides whether the toast appears; the list is still bound.
		        failed = true;
		    }
			 return null;
		 }
		 @Override
		  protected void onPostExecute(Void result) {
			 list = (ListView) findViewById(R.id.lvindex);
			 // Pass the result to the adapter
			 adapter = new WatchIndexAdapter(WatchActivity.this, arraylist);
		             // Binds the Adapter to the ListView
			 list.setAdapter(adapter);
		    // Close the progressdialog
		     mProgressDialog.dismiss();
		     if (failed) Toast.makeText(getBaseContext(), "Failed to load", Toast.LENGTH_LONG).show();
		 }
 	}
}
