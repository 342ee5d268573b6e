/*
 * Resolves a direct video link for one episode and offers ways to use it. onCreate splits the
 * "urlna" extra at "#" into a title and a page URL. Pages with the first host prefix are opened in
 * an outside viewer. Every other page is fetched by one of two background tasks, which pull the
 * first link from a container element; when that link starts with "http" they put it in urlna and
 * show the buttons. The button handlers then read urlna to download, play, open or stream the
 * video. onDestroy takes an ad unit id from a cache file, falling back to a fixed id, and shows an
 * interstitial once it loads.
 */
package com.rr.boruto;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ActionActivity extends Activity {
    /**
     * Shared by both loader tasks. Each task replaces it in onPreExecute and dismisses it in
     * onPostExecute, and onCreate starts at most one task.
     */
    ProgressDialog mProgressDialog;
    AdView mAdView;
    AdView IAdView;
    /**
     * Assigned only in onDestroy and opennew, just before its listener is attached, so
     * displayInterstitial, which only those listeners call, never sees it null.
     */
    private InterstitialAd interstitial;
    /**
     * Holds the resolved direct link; download, watch and opennew treat it as usable only when its
     * text starts with "http".
     */
    TextView urlna;
    TextView namaanime;
    Button watch;
    Button watch2;
    Button download;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.action);
        urlna = (TextView)findViewById(R.id.urlna);
        namaanime = (TextView)findViewById(R.id.namaanime);
        download = (Button)findViewById(R.id.download);
        watch = (Button)findViewById(R.id.watch);
        watch2 = (Button)findViewById(R.id.watch2);
            Intent intent = getIntent();
            String durl = intent.getStringExtra("urlna");
            String[] namea = durl.split("#");
            // For this host no link is scraped: the page goes straight to an outside viewer, and
            // the link-based controls are hidden.
            if (namea[1].startsWith("https://vidoza")){
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(namea[1]));
                startActivity(i);
                // watch2 stays as it is, and opennew falls back to the page URL from the intent,
                // because urlna never gets a link in this branch.
                urlna.setVisibility(View.INVISIBLE);
                download.setVisibility(View.INVISIBLE);
                watch.setVisibility(View.INVISIBLE);

                // Any URL ending in "mkv" gets an ".mkv" file name; every other URL defaults to
                // ".mp4". For example, "Episode 1" becomes "Episode 1 (RR).mkv".
                if (namea[1].endsWith("mkv")) {
                    namaanime.setText(namea[0]+" (RR).mkv");
                }else{
                    namaanime.setText(namea[0]+" (RR).mp4");
                }
            }else if (namea[1].endsWith("mkv")){
                    namaanime.setText(namea[0]+" (RR).mkv");
                // The host prefix only picks which loader runs; the two loaders differ only in the
                // CSS class they select.
                if (namea[1].startsWith("http://topddl")) {
                    new LOADLINK().execute();
                }else{
                    new LOADLINK2().execute();
                }
            }else{
                    namaanime.setText(namea[0]+" (RR).mp4");
                if (namea[1].startsWith("http://topddl")) {
                    new LOADLINK().execute();
                }else{
                    new LOADLINK2().execute();
                }
            }
        // Look up the AdView as a resource and load a request.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Only looked up here; it gets an ad request in onDestroy or opennew, together with the
        // interstitial.
        IAdView = (AdView)findViewById(R.id.adView3);
    }
    @Override
    protected void onDestroy() {
        try{
            String nama = "boruto";
            // Reads the file RR/IDCache/boruto on external storage; mkdirs creates the folder if
            // it is missing, but not the file.
            File sdCard = Environment.getExternalStorageDirectory();
            File dir = new File(sdCard, "RR/IDCache");
            dir.mkdirs();
            File myFile = new File(dir +"/"+ nama );
            FileInputStream fIn = new FileInputStream(myFile);
            BufferedReader myReader = new BufferedReader(new InputStreamReader(fIn));
            String aDataRow = "";
            String aBuffer = "";
            // readLine drops line breaks, so the lines are joined with nothing between them:
            // "ca-app" and "-x" become "ca-app-x".
            while ((aDataRow = myReader.readLine()) != null) {
                aBuffer += aDataRow;
            }
            // File content is used as the ad unit id only when it starts with "ca"; any other
            // content takes the fixed id below.
            if (aBuffer.startsWith("ca")){
                interstitial = new InterstitialAd(ActionActivity.this);
                // Spaces are stripped so that stray padding in the file does not become part of
                // the id.
                interstitial.setAdUnitId(aBuffer.replace(" ","").replace("\n", ""));

                AdRequest adRequest2 = new AdRequest.Builder().build();
                IAdView.loadAd(adRequest2);
                interstitial.loadAd(adRequest2);
                // The listener shows the interstitial only after it has loaded, through
                // displayInterstitial.
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        displayInterstitial();
                    }
                });
                Toast.makeText(getBaseContext(), "Return",
                        Toast.LENGTH_LONG).show();
                myReader.close();
            }else{
                interstitial = new InterstitialAd(ActionActivity.this);
                interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

                AdRequest adRequest2 = new AdRequest.Builder().build();
                IAdView.loadAd(adRequest2);
                interstitial.loadAd(adRequest2);
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        displayInterstitial();
                    }
                });

                myReader.close();
            }
        }
        catch(Exception e1)
        {
            // A missing or unreadable cache file lands here and gets the same fixed-id ad setup as
            // the non-"ca" branch.
            interstitial = new InterstitialAd(ActionActivity.this);
            interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

            AdRequest adRequest2 = new AdRequest.Builder().build();
            IAdView.loadAd(adRequest2);
            interstitial.loadAd(adRequest2);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    displayInterstitial();
                }
            });

        }
        // Called last, after the ad requests have been issued from this screen.
        super.onDestroy();
    }
    public void displayInterstitial() {
        // Guards against show() before the ad has loaded.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
    public void download(View v){
        // urlna only starts with "http" after a loader has set it, so before that only the toast
        // appears.
        if(urlna.getText().toString().startsWith("http")){
            String judul = namaanime.getText().toString();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(urlna.getText().toString()));
            request.setDescription("Sabar ya...");
            request.setTitle(judul);
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Saves to the public RR/File folder, named after the displayed title, for example
            // "RR/File/Episode 1 (RR).mkv".
            request.setDestinationInExternalPublicDir("/RR/File", judul);
            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
            Toast.makeText(getBaseContext(), "Download Akan Di Mulai, Lihat Bilah StatusBar.!!",
                    Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(getApplicationContext(), "Url Video Tidak Ditemukan", Toast.LENGTH_SHORT).show();
        }
    }

    public void watch(View v){
        if(urlna.getText().toString().startsWith("http")){
            Intent myIntent = new Intent(this, VideoActivity.class);
            // VideoActivity receives the direct link under the "url" key.
            myIntent.putExtra("url", urlna.getText().toString());
            startActivity(myIntent);
        }else{
            Toast.makeText(getApplicationContext(), "Url Video Tidak Ditemukan", Toast.LENGTH_SHORT).show();
        }
    }
    public void opennew(View v){
        // Starts an interstitial load with its own unit id, then leaves this screen for an outside
        // viewer.
        interstitial = new InterstitialAd(ActionActivity.this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/1111111111");

        AdRequest adRequest2 = new AdRequest.Builder().build();
        IAdView.loadAd(adRequest2);
        interstitial.loadAd(adRequest2);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }
        });
        // Prefers the resolved link; without one it reopens the raw page URL from the intent,
        // which again needs the "#" in the extra.
        if(urlna.getText().toString().startsWith("http")){
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(urlna.getText().toString()));
            startActivity(i);
        }else{
        Intent intent = getIntent();
        String durl = intent.getStringExtra("urlna");
        String[] namea = durl.split("#");
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(namea[1]));
        startActivity(i); }
    }
    public void strim(View v){
        Intent myIntent = new Intent(this, StreamOn.class);
        // Passed to StreamOn as "alamat" with no "http" check, so it may be whatever urlna shows.
        myIntent.putExtra("alamat", urlna.getText().toString());
        startActivity(myIntent);
    }
    private class LOADLINK extends AsyncTask<Void, Void, Void> {
        /**
         * Evaluated when the task is built in onCreate on the UI thread, so url[1] is the page
         * address taken from the intent.
         */
        Intent i = getIntent();
        String url[] = i.getStringExtra("urlna").split("#");
        String linknana;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progressdialog
            mProgressDialog = new ProgressDialog(ActionActivity.this);
            // Set progressdialog message
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            // Show progressdialog
            mProgressDialog.show();
        }
        @Override
        protected Void doInBackground(Void... params) {
            // Retrieve data from URL
            try {
                // Runs off the UI thread: fetches the page, takes the first div with the
                // form-group class, and reads its anchor.
                Document doc = Jsoup.connect(url[1]).get();
                // get(0) throws IndexOutOfBoundsException when no such div exists; the catch below
                // handles it, leaving linknana null.
                Element docm = doc.select("div.form-group").get(0);
                Elements asa = docm.select("a");
                // Jsoup returns the href of the first anchor that has one, or an empty string when
                // none does.
                linknana = asa.attr("href");

            }
            catch (IOException | IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread, so touching views here is allowed.
            urlna = (TextView) findViewById(R.id.urlna);
            // A null link (fetch failed), an empty one (no href) or a non-http one all lead to the
            // toast instead.
            if(linknana != null && linknana.startsWith("http")){
                urlna.setText(linknana);
                urlna.setVisibility(View.VISIBLE);
                download.setVisibility(View.VISIBLE);
                watch.setVisibility(View.VISIBLE);
                watch2.setVisibility(View.VISIBLE);

            } else {
                Toast.makeText(getApplicationContext(), "Url Video Tidak Ditemukan", Toast.LENGTH_SHORT).show();
            }
            // Dismissed on both outcomes, so the dialog never stays up after the task.
            mProgressDialog.dismiss();
        }
    }
    /**
     * Same steps as LOADLINK; only the CSS class it selects differs.
     */
    private class LOADLINK2 extends AsyncTask<Void, Void, Void> {
        Intent i = getIntent();
        String url[] = i.getStringExtra("urlna").split("#");
        String linknana;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progressdialog
            mProgressDialog = new ProgressDialog(ActionActivity.this);
            // Set progressdialog message
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            // Show progressdialog
            mProgressDialog.show();
        }
        @Override
        protected Void doInBackground(Void... params) {
            // Retrieve data from URL
            try {
                Document doc = Jsoup.connect(url[1]).get();
                // The selector literal is the only difference from LOADLINK; when it matches
                // nothing, get(0) throws and linknana stays null.
                Element docm = doc.select("div.form-gruop").get(0);
                Elements asa = docm.select("a");
                linknana = asa.attr("href");

            }
            catch (IOException | IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            urlna = (TextView) findViewById(R.id.urlna);
            if(linknana != null && linknana.startsWith("http")){
                urlna.setText(linknana);
                urlna.setVisibility(View.VISIBLE);
                download.setVisibility(View.VISIBLE);
                watch.setVisibility(View.VISIBLE);
                watch2.setVisibility(View.VISIBLE);

            } else {
                Toast.makeText(getApplicationContext(), "Url Video Tidak Ditemukan", Toast.LENGTH_SHORT).show();
            }
            mProgressDialog.dismiss();
        }
    }
}
