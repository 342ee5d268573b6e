/*
 * Browses a paged episode listing in two tabs by scraping remote HTML with jsoup. onCreate loads
 * two banner ads, starts LoadLagi and JsoupListView, which fetch the same page of one listing and
 * each bind it to the titletxt list, then builds the tab host. Each task copies its page number
 * from a TextView when it is constructed. It builds a list of row maps off the UI thread and
 * installs a new adapter in onPostExecute, so the paging handlers must update the TextView before
 * they start tasks. The lveng list is filled only when reload, next3 or back3 runs English2Load.
 * onDestroy picks an ad unit id from a file on external storage and loads an interstitial.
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

public class EpisodeActivity2 extends Activity {
	/**
	 * backs and page page through the titletxt listing, and backs3 and page3 do the same for the
	 * lveng listing; each page TextView holds the current page number as text.
	 */
	Button backs;
	Button backs3;
	TextView page;
	TextView page3;
	/**
	 * Assigned only in onDestroy; displayInterstitial is reached only from the listeners installed
	 * there, after assignment.
	 */
	private InterstitialAd interstitial;
	TextView judul;
	ListView listview;
	ListView lveng;
	ListView indonesia;
	ProgressDialog mProgressDialog;
	ArrayList<HashMap<String, String>> arraylist;
	/**
	 * Replaced by each English2Load run on its worker thread and read back on the UI thread in its
	 * onPostExecute.
	 */
	ArrayList<HashMap<String, String>> arraylist3;
	ListViewAdapter2 adapter;
	English2Adapter adapter3;

	AdView adView;
	AdView adViews;
	AdView mAdView;

	/**
	 * Keys under which LoadLagi and JsoupListView store each row's link slug, thumbnail URL and
	 * title.
	 */
	static String COUNTRY = "country";
	static String FLAGEPISODE = "flagepisode";
	static String JUDULEPISODE = "judulepisode";

	/**
	 * A separate key set for English2Load rows, so maps from the two listings never share keys.
	 */
	static String COUNTRY3 = "country3";
	static String FLAGEPISODE3 = "flagepisode3";
	static String JUDULEPISODE3 = "judulepisode3";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.episode2);

		backs = (Button) findViewById(R.id.back);
		page = (TextView) findViewById(R.id.page);

		backs3 = (Button) findViewById(R.id.back3);
		page3 = (TextView) findViewById(R.id.page3);

		judul = (TextView) findViewById(R.id.judul);
		indonesia = (ListView) findViewById(R.id.indo);

		judul.setText("NARUTO");

		// This banner gets no request here; it is loaded in onDestroy together with the
		// interstitial.
		adView = (AdView) findViewById(R.id.adView2);

		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		adViews = (AdView) findViewById(R.id.adViews);
		AdRequest adRequests = new AdRequest.Builder().build();
		adViews.loadAd(adRequests);

		// Each task reads page's text into its nomor when constructed, so page must be looked up
		// before this. Both tasks fetch the same URL and replace the titletxt adapter, so
		// whichever finishes last is shown.
		new LoadLagi().execute();
		new JsoupListView().execute();

		TabHost tabs = (TabHost) findViewById(R.id.tabHost); // Inisiasi
																// Tabhost
		tabs.setup(); // Mengaktifkan Tabhost
		// setup() must come before addTab because this TabHost is found by id rather than hosted
		// by a TabActivity.
		TabHost.TabSpec spec = tabs.newTabSpec("Tab One");
		spec.setContent(R.id.tab1); // Inisiasi Layout Tab 1
		spec.setIndicator("SHIPPUDEN");
		tabs.addTab(spec);

		spec = tabs.newTabSpec("Tab Dua");
		spec.setContent(R.id.tab2); // Inisiasi Layout Tab 2
		spec.setIndicator("KID"); // Memberikan Judul Tab 2
		tabs.addTab(spec);
	}

	/**
	 * Shows the interstitial only if its load has completed.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	@Override
	protected void onDestroy() {
		// Reads the whole file RR/IDCache/boruto under external storage to choose the
		// interstitial's ad unit id.
		try {
			String nama = "boruto";
			File cacheDir = new File(
					android.os.Environment.getExternalStorageDirectory(),
					"RR/IDCache");
			// mkdirs creates the folder if it is absent, but a missing file still throws
			// FileNotFoundException, which the catch turns into the built-in id.
			cacheDir.mkdirs();
			File myFile = new File(cacheDir + "/" + nama);
			FileInputStream fIn = new FileInputStream(myFile);
			BufferedReader myReader = new BufferedReader(new InputStreamReader(
					fIn));
			String aDataRow = "";
			String aBuffer = "";
			// readLine drops line ends, so lines are joined with no separator; lines "ca-x" and
			// "y" give "ca-xy".
			while ((aDataRow = myReader.readLine()) != null) {
				aBuffer += aDataRow;
			}
			// Only text starting with "ca" is used as the id, with spaces removed; any other text,
			// or any exception, falls back to the built-in id.
			if (aBuffer.startsWith("ca")) {
				interstitial = new InterstitialAd(this);
				interstitial.setAdUnitId(aBuffer.replace(" ", "").replace("\n",
						""));
				AdRequest adRequest2 = new AdRequest.Builder().build();
				adView.loadAd(adRequest2);
				interstitial.loadAd(adRequest2);
				// The ad is shown later, when onAdLoaded fires and calls displayInterstitial.
				interstitial.setAdListener(new AdListener() {
					public void onAdLoaded() {
						displayInterstitial();
					}
				});

				// The toast appears only on the branch that used the file's id.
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

		// Reached on every path, since the catch absorbs any exception from the ad setup above.
		super.onDestroy();
	}

	/**
	 * Refetches the lveng listing for the current page3 value without changing it.
	 */
	public void reload(View v) {
		new English2Load().execute();
	}

	/**
	 * page3 is incremented before the task is created because the task reads page3 at
	 * construction; "2" becomes "3" and page 3 is fetched. Text that is not an integer makes
	 * parseInt throw NumberFormatException.
	 */
	public void next3(View v) {
		int nomor = Integer.parseInt(page3.getText().toString());
		nomor = nomor + 1;
		page3.setText(String.valueOf(nomor));
		backs3.setVisibility(Button.VISIBLE);
		new English2Load().execute();
	}

	/**
	 * Decrements page3 and hides backs3 when the new number is 1, so going from 2 to 1 hides it
	 * and going from 3 to 2 keeps it visible.
	 */
	public void back3(View v) {
		int nomor = Integer.parseInt(page3.getText().toString());
		nomor = nomor - 1;
		page3.setText(String.valueOf(nomor));

		if (String.valueOf(nomor).equals("1")) {
			backs3.setVisibility(Button.GONE);
		} else {
			backs3.setVisibility(Button.VISIBLE);
		}

		new English2Load().execute();
	}

	/**
	 * Same as next3 but for page and backs, then reruns both titletxt tasks.
	 */
	public void next(View v) {
		int nomor = Integer.parseInt(page.getText().toString());
		nomor = nomor + 1;
		page.setText(String.valueOf(nomor));
		backs.setVisibility(Button.VISIBLE);
		new LoadLagi().execute();
		new JsoupListView().execute();
	}

	/**
	 * Same as back3 but for page and backs, then reruns both titletxt tasks.
	 */
	public void back(View v) {
		int nomor = Integer.parseInt(page.getText().toString());
		nomor = nomor - 1;
		page.setText(String.valueOf(nomor));

		if (String.valueOf(nomor).equals("1")) {
			backs.setVisibility(Button.GONE);
		} else {
			backs.setVisibility(Button.VISIBLE);
		}
		new LoadLagi().execute();
		new JsoupListView().execute();
	}

	/**
	 * Refetches the titletxt listing for the current page value.
	 */
	public void reloads(View v) {
		new LoadLagi().execute();
		new JsoupListView().execute();
	}

	/**
	 * Fetches one page of the lveng listing, with its own progress dialog and a failure toast.
	 */
	private class English2Load extends AsyncTask<Void, Void, Void> {
		boolean failed;
		ProgressDialog mProgressDialog; // this task's own dialog
		/**
		 * Copied on the UI thread when the task object is created, so later edits to page3 don't
		 * change a running task's page.
		 */
		String nomor = page3.getText().toString();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progressdialog
			mProgressDialog = new ProgressDialog(EpisodeActivity2.this);
			// Set progressdialog message
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setIndeterminate(false);
			// Show progressdialog
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Replaced before the fetch, so a failed fetch binds an empty list alongside the
			// failure toast.
			arraylist3 = new ArrayList<HashMap<String, String>>();

			// The page number ends the URL as the paged query parameter; nomor "2" gives
			// "&paged=2".
			String url = "http://m.chia-anime.tv/mobcat.php?id=naruto"
					+ "%e3%83%8a%e3%83%ab%e3%83%88" + "anime/&paged=" + nomor;
			try {

				Document doc = Jsoup.connect(url).get();
				// Every tr inside each table.items becomes one row map.
				Elements episodes = doc.select("table.items");

				for (Element ep : episodes) {
					Elements trr = ep.select("tr");
					for (Element tree : trr) {
						HashMap<String, String> map = new HashMap<String, String>();
						Elements tds = tree.select("td");
						// Assumes each row has at least two td cells: the first holds the
						// thumbnail link and the second the title link.
						Elements ahar = tds.get(1).select("a");
						// Cuts the image URL out of the inline style: "background-image:url('X')"
						// becomes X once the prefix and the closing "')" are removed.
						String gambarurl = tds.get(0).select("a").select("span.mug")
								.attr("style").replace("background-image:url('", "").replace("')", "");

						// The href becomes a readable slug: "/view/a-b-c/" loses "/view/", its
						// hyphens turn into spaces and the remaining slash is dropped, giving "a b
						// c".
						map.put(COUNTRY3,
								ahar.attr("href").replace("/view/", "")
										.replace("-", " ").replace("/", ""));
						map.put(FLAGEPISODE3, gambarurl);
						// Puts the episode on its own line: "Show Episode 5" becomes "Show" and
						// "Episode 5" on two lines.
						map.put(JUDULEPISODE3,
								ahar.text().replace(" Episode", "\nEpisode"));
						arraylist3.add(map);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				// Only an IOException from the fetch sets failed, and the list is then empty.
				failed = true;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread and builds a new adapter on each run rather than updating the
			// old one.
			lveng = (ListView) findViewById(R.id.lveng);
			adapter3 = new English2Adapter(EpisodeActivity2.this, arraylist3);
			lveng.setAdapter(adapter3);

			mProgressDialog.dismiss();
			if (failed) Toast.makeText(getBaseContext(), "Failed to load", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Same fetch and parsing as JsoupListView, but with no progress dialog and no failure flag.
	 */
	private class LoadLagi extends AsyncTask<Void, Void, Void> {
		/**
		 * Shadows the activity's arraylist, so this task and JsoupListView never write the same
		 * list.
		 */
		ArrayList<HashMap<String, String>> arraylist; // this task's own list
		String nomor = page.getText().toString();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			arraylist = new ArrayList<HashMap<String, String>>();

			String url = "http://m.chia-anime.tv/mobcat.php?id=naruto"
					+ "%e3%83%8a%e3%83%ab%e3%83%88"
					+ "%e7%96%be%e9%a2%a8%e4%bc%9d" + "anime/&paged=" + nomor;
			try {

				Document doc = Jsoup.connect(url).get();
				Elements episodes = doc.select("table.items");

				for (Element ep : episodes) {
					Elements trr = ep.select("tr");
					for (Element tree : trr) {
						HashMap<String, String> map = new HashMap<String, String>();
						Elements tds = tree.select("td");
						Elements ahar = tds.get(1).select("a");
						String gambarurl = tds.get(0).select("a").select("span.mug")
								.attr("style").replace("background-image:url('", "").replace("')", "");

						map.put(COUNTRY,
								ahar.attr("href").replace("/view/", "")
										.replace("-", " ").replace("/", ""));
						map.put(FLAGEPISODE, gambarurl);
						map.put(JUDULEPISODE,
								ahar.text().replace(" Episode", "\nEpisode"));
						arraylist.add(map);

					}
				}
			} catch (IOException e) {
				// Failures are only logged; the empty list is still bound in onPostExecute.
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			listview = (ListView) findViewById(R.id.titletxt);
			adapter = new ListViewAdapter2(EpisodeActivity2.this, arraylist);
			listview.setAdapter(adapter);

		}
	}

	/**
	 * Fetches the titletxt listing for page, with a progress dialog and a failure toast.
	 */
	private class JsoupListView extends AsyncTask<Void, Void, Void> {
		boolean failed;
		ArrayList<HashMap<String, String>> arraylist; // this task's own list
		/**
		 * Kept per task so that onPostExecute dismisses the dialog this task showed, even when
		 * several runs overlap.
		 */
		ProgressDialog mProgressDialog; // this task's own dialog
		String nomor = page.getText().toString();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progressdialog
			mProgressDialog = new ProgressDialog(EpisodeActivity2.this);
			// Set progressdialog message
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setIndeterminate(false);
			// Show progressdialog
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			arraylist = new ArrayList<HashMap<String, String>>();

			String url = "http://m.chia-anime.tv/mobcat.php?id=naruto"
					+ "%e3%83%8a%e3%83%ab%e3%83%88"
					+ "%e7%96%be%e9%a2%a8%e4%bc%9d" + "anime/&paged=" + nomor;
			try {

				Document doc = Jsoup.connect(url).get();
				Elements episodes = doc.select("table.items");

				for (Element ep : episodes) {
					Elements trr = ep.select("tr");
					for (Element tree : trr) {
						HashMap<String, String> map = new HashMap<String, String>();
						Elements tds = tree.select("td");
						Elements ahar = tds.get(1).select("a");
						String gambarurl = tds.get(0).select("a").select("span.mug")
								.attr("style").replace("background-image:url('", "").replace("')", "");

						map.put(COUNTRY,
								ahar.attr("href").replace("/view/", "")
										.replace("-", " ").replace("/", ""));
						map.put(FLAGEPISODE, gambarurl);
						map.put(JUDULEPISODE,
								ahar.text().replace(" Episode", "\nEpisode"));
						arraylist.add(map);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				failed = true;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Whichever of this task and LoadLagi finishes last leaves its adapter on titletxt.
			listview = (ListView) findViewById(R.id.titletxt);
			adapter = new ListViewAdapter2(EpisodeActivity2.this, arraylist);
			listview.setAdapter(adapter);

			mProgressDialog.dismiss();
			if (failed) Toast.makeText(getBaseContext(), "Failed to load", Toast.LENGTH_LONG).show();
		}
	}
}
