/*
 * Resolves an episode slug to its video link before opening SelectActivity. OpenLoad builds a page
 * address from the "openwae" extra, fetches it with Jsoup and takes the first anchor whose href
 * contains "video/". onPostExecute then opens SelectActivity with that link as "alama" and the
 * incoming "judul" extra, or shows a toast, and finishes the screen either way.
 */
package com.rr.boruto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class OpenActivity extends Activity {
	ProgressDialog mProgressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.open);

		new OpenLoad().execute();
	}

	private class OpenLoad extends AsyncTask<Void, Void, Void> {
		String alama;
		boolean failed;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progressdialog
			mProgressDialog = new ProgressDialog(OpenActivity.this);
			// Set progressdialog message
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setIndeterminate(false);
			// Show progressdialog
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			Intent i = getIntent();
			// The episode slug, with spaces
			String openwae = i.getStringExtra("openwae");
			// Case is kept here: the slug is only trimmed and its spaces made hyphens, so "naruto
			// shippuden episode 3" becomes "naruto-shippuden-episode-3".
			String url = "http://m.chia-anime.tv/view/"
					+ openwae.trim().replace(" ", "-") + "/";
			try {
				Document doc = Jsoup.connect(url).get();
				Elements links = doc.select("a");
				// Take the link to the video page
				for (Element link : links) {
					// The first href containing "video/" wins, and break stops the loop there.
					if (link.attr("href").contains("video/")) {
						alama = link.attr("href");
						break;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				// Marks a fetch error so the toast says "Failed to load" rather than "Episode not
				// found".
				failed = true;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mProgressDialog.dismiss();
			if (alama != null) {
				Intent intent = new Intent(OpenActivity.this, SelectActivity.class);
				intent.putExtra("alama", alama);
				// judul is copied from the caller's intent, not derived from openwae; a caller
				// that leaves it out passes null on.
				intent.putExtra("judul", getIntent().getStringExtra("judul"));
				startActivity(intent);
			} else {
				Toast.makeText(getBaseContext(), failed ? "Failed to load" : "Episode not found",
						Toast.LENGTH_LONG).show();
			}
			finish();
		}
	}
}
