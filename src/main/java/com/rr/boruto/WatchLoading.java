/*
 * Loads the episode page named by the "url" extra, takes the src of the iframe inside
 * div.player-area, shows it in datalink and reveals the download and stream controls. LoadL makes
 * the first attempt and opens the progress dialog. If it fails, LoadL2 takes over and retries
 * while the shared tries counter stays below 3, then finishes the activity. download and stream
 * build their targets from the text in datalink, so they need a link to have been found.
 */
package com.rr.boruto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class WatchLoading extends Activity {
	ProgressDialog mProgressDialog;
	/**
	 * Counts LoadL2 failures from 0; LoadL plus up to three LoadL2 runs gives at most four page
	 * fetches.
	 */
	int tries;
	ArrayList<HashMap<String, String>> arraylist;
	static String LLINK = "llink";
	static String LJUDUL = "ljudul";
	TextView datalink,loading,wjuduls;
	LinearLayout hasil;
	ProgressBar prog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.ewatch_loading);
	    datalink = (TextView) findViewById(R.id.datalink);
	    hasil = (LinearLayout) findViewById(R.id.hasil);
	    loading = (TextView) findViewById(R.id.loading);
	    prog = (ProgressBar) findViewById(R.id.prog);
	    wjuduls = (TextView) findViewById(R.id.wjuduls);
	    String judul = getIntent().getStringExtra("judul");
		// The title is shown without "\n " and colons, e.g. "\n Ep: 5" becomes "Ep 5"; download
		// later builds the file name from this text.
		wjuduls.setText(judul.replace("\n ", "").replace(":", ""));
	    new LoadL().execute();
	}
	
	/**
	 * Removes "embed-" and keeps the text before the first remaining "-", so ".../embed-id-640"
	 * becomes ".../id-640" and then ".../id"; any earlier hyphen in the link cuts it there
	 * instead.
	 */
	public void download(View v){
		String datax = datalink.getText().toString();
		datax = datax.replace("embed-","");
		String[] potong = datax.split("-");
		Intent intent = new Intent(this, PlayActivity3.class);
    	intent.putExtra("weburl", potong[0]);
    	intent.putExtra("nama", wjuduls.getText().toString()+" (RR).mp4");
    	startActivity(intent);
	}
	
	/**
	 * Joins the first two "-" pieces of the raw link and appends ".html", so ".../embed-id-640"
	 * becomes ".../embed-id.html"; the text needs at least one "-" for potong[1] to exist.
	 */
	public void stream(View v){
		String datax = datalink.getText().toString();
		String[] potong = datax.split("-");
		Intent intent = new Intent(this, StreamOn.class);
    	intent.putExtra("alamat", potong[0]+"-" + potong[1] + ".html");
    	startActivity(intent);
	}
	
    private class LoadL2 extends AsyncTask<Void, Void, Void> {
		String wwws,plagurl;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}
		@Override
        protected Void doInBackground(Void... params) {
			Intent i = getIntent();
	        String url2 = i.getStringExtra("url");  
			Document doc1;
			try{
                doc1 = Jsoup.connect(url2).get();
				Elements linkss = doc1.select("div.player-area").select("iframe");
				wwws = linkss.attr("src");
	         		  } catch (IOException e)
			    {
			        e.printStackTrace();
			    }	    
		 return null;
		 	}
		 @Override
		  protected void onPostExecute(Void result) {		      
			 	datalink.setText(wwws);
			 	// wwws is null when the fetch threw and empty when no iframe src was found; either
			 	// case goes to the retry branch.
			 	if (wwws != null && wwws.startsWith("http")){
			 		hasil.setVisibility(View.VISIBLE);
			 		prog.setVisibility(View.GONE);
			 		loading.setVisibility(View.GONE);
			 		// mProgressDialog was created in LoadL.onPreExecute, so LoadL2 can run only
			 		// after LoadL.
			 		mProgressDialog.dismiss();
			 	}else if (++tries < 3){
			 		// retry a few times until the player link is found
		 			new LoadL2().execute();
			 	}else{
			 		mProgressDialog.dismiss();
			 		// A fetch error (null) and a missing or non-http src get different messages.
			 		Toast.makeText(getBaseContext(), wwws == null ? "Failed to load" : "Video not found", Toast.LENGTH_LONG).show();
			 		finish();
			 	}
		 	}
    } 
	
    private class LoadL extends AsyncTask<Void, Void, Void> {
		String wwws,plagurl;
		/**
		 * These initializers run when the task object is built in onCreate, on the UI thread.
		 */
		Intent i = getIntent();
        String url2 = i.getStringExtra("url");
        String namaurl = i.getStringExtra("judul").replace("\n ", "");
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(WatchLoading.this);
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setIndeterminate(false);
			// Show progressdialog
			mProgressDialog.show();

		}
		@Override
        protected Void doInBackground(Void... params) {
			arraylist = new ArrayList<HashMap<String, String>>();
			Document doc1;
			try{
                doc1 = Jsoup.connect(url2).get();
				Elements linkss = doc1.select("div.player-area").select("iframe");
				wwws = linkss.attr("src");
	         		  } catch (IOException e)
			    {
			        e.printStackTrace();
			    }	    
		 return null;
		 	}
		 @Override
		  protected void onPostExecute(Void result) {		      
			 	datalink.setText(wwws);
			 	if (wwws != null && wwws.startsWith("http")){
			 		hasil.setVisibility(View.VISIBLE);
			 		prog.setVisibility(View.GONE);
			 		loading.setVisibility(View.GONE);
			 		mProgressDialog.dismiss();
			 	}else{
		 			// The first failure goes to LoadL2 without touching tries, so it is not
		 			// counted.
		 			new LoadL2().execute();
			 	}
		 	}
    } 
    
}
