/*
 * Takes an extra named "urlna" of the form "title#link" and splits it on '#'. It then either hands
 * the link to an external viewer, or scrapes the link's page in the background for a direct video
 * address. The title becomes the file name shown in namaanime, with " (RR).mkv" or " (RR).mp4"
 * chosen by how the link ends. When a scrape finds an http address, it is written into urlna and
 * the action buttons appear; download, watch, opennew and strim all read that text view
 * afterwards. Banner ads load on create, and an interstitial is set up when the screen is
 * destroyed.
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

public class BActionActivity extends Activity
{
    /**
     * Holds the scraped direct address; download and watch only act when its text starts with
     * "http".
     */
    TextView urlna;
    TextView namaanime;
    Button download;
    Button watch;
    Button watch2;
    AdView mAdView;
    AdView IAdView;
    ProgressDialog mProgressDialog;
    /**
     * Replaced each time onDestroy or opennew builds an ad; displayInterstitial reads whichever
     * one was assigned last.
     */
    private InterstitialAd interstitial;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.baction);
        urlna = (TextView) findViewById(R.id.urlna);
        namaanime = (TextView) findViewById(R.id.namaanime);
        download = (Button) findViewById(R.id.download);
        watch = (Button) findViewById(R.id.watch);
        watch2 = (Button) findViewById(R.id.watch2);
        Intent i = getIntent();
        String[] b = i.getStringExtra("urlna").split("#");
        // Links with this prefix open straight in an external viewer, so no scrape runs. urlna,
        // download and watch are hidden, while watch2 stays visible so opennew can reopen the raw
        // link from the extra.
        if (b[1].startsWith("https://vidoza")){
            Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( b[1] ) );
            startActivity( browse );
            urlna.setVisibility(View.INVISIBLE);
            download.setVisibility(View.INVISIBLE);
            watch.setVisibility(View.INVISIBLE);
            if(b[1].endsWith("mkv")) {namaanime.setText(b[0] + " (RR).mkv");} else {namaanime.setText(b[0] + " (RR).mp4");}}
        else {
            // The extension only sets the displayed name; the host prefix alone picks the scraper,
            // LOADLINK for the checked prefix and LOADLINK2 for every other link.
            if (b[1].endsWith("mkv")){
                namaanime.setText(b[0] + " (RR).mkv");
                if (b[1].startsWith("http://topddl")) {
                    new LOADLINK().execute();}
                else
                {
                    new LOADLINK2().execute();
                }
            } else {
                namaanime.setText(b[0] + " (RR).mp4");
                if (b[1].startsWith("http://topddl")) {
                    new LOADLINK().execute();
                }
                else
                {
                    new LOADLINK2().execute();
                }
            }
        }
        // Only this banner loads on create; IAdView is looked up here but first loaded by
        // onDestroy or opennew.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        IAdView = (AdView) findViewById(R.id.adView3);
        }

    @Override
    protected void onDestroy() {
        // A cached file may supply the interstitial ad unit id; otherwise the default one is used
        try {
            String nama = "boruto";
            // The id file is RR/IDCache/boruto on external storage. The directory is created when
            // absent, but a missing file makes FileInputStream throw, which lands in the catch
            // below.
            File cacheDir = new File(Environment.getExternalStorageDirectory(), "RR/IDCache");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File myFile = new File(cacheDir + "/" + nama);
            FileInputStream fIn = new FileInputStream(myFile);
            BufferedReader myReader = new BufferedReader(new InputStreamReader(fIn));
            String aDataRow = "";
            String aBuffer = "";
            // Lines are joined without separators, so a file holding "ca-x" and "/y" on two lines
            // yields "ca-x/y".
            while ((aDataRow = myReader.readLine()) != null) {
                aBuffer += aDataRow;
            }
            // Only content beginning with "ca" is used as the unit id, after spaces are stripped;
            // any other content falls back to the default id.
            if (aBuffer.startsWith("ca")) {

                interstitial = new InterstitialAd(
                        BActionActivity.this);
                interstitial.setAdUnitId(aBuffer.replace(" ","").replace("\n",""));

                AdRequest adRequest2 = new AdRequest.Builder()
                        .build();
                IAdView.loadAd(adRequest2);

                interstitial.loadAd(adRequest2);
                // The listener shows the ad through displayInterstitial as soon as it reports
                // loaded.
                interstitial.setAdListener(new AdListener() {
                    public void onAdLoaded() {
                        displayInterstitial();
                    }
                });
                Toast.makeText(getBaseContext(),
                        "Return", Toast.LENGTH_LONG).show();
                myReader.close();
            }
            else
            {
                interstitial = new InterstitialAd(
                        BActionActivity.this);
                interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/AAAAAAAAAA");
                AdRequest adRequest2 = new AdRequest.Builder()
                        .build();

                IAdView.loadAd(adRequest2);
                interstitial.loadAd(adRequest2);
                interstitial.setAdListener(new AdListener() {
                    public void onAdLoaded() {
                        displayInterstitial();
                    }
                });

                myReader.close();
            }
        }
        catch ( Exception e1 ) {
            interstitial = new InterstitialAd(
                    BActionActivity.this);
            interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/AAAAAAAAAA");
            AdRequest adRequest2 = new AdRequest.Builder()
                    .build();
            IAdView.loadAd(adRequest2);
            interstitial.loadAd(adRequest2);
            interstitial.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    displayInterstitial();
                }
            });
        }
        super.onDestroy();

    }

    /**
     * Does nothing until the current interstitial has finished loading, so calling it early just
     * skips the ad.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
    /**
     * Enqueues urlna's address with the system DownloadManager, saved under RR/File in public
     * external storage with namaanime's text as file name, e.g. "Name (RR).mp4". The notification
     * stays after completion. Without an http address it only shows a toast.
     */
    public void download(View view) {



        if ((urlna.getText().toString()).startsWith("http")) {
            String judul = namaanime.getText().toString();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(urlna.getText().toString()));
            request.setDescription("Sabar ya...");
            request.setTitle(judul);

            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir("/RR/File", judul);

            // get download service and enqueue file
            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
            Toast.makeText(getBaseContext(),
                    "Download Akan Di Mulai, Lihat Bilah StatusBar.!!", Toast.LENGTH_LONG).show();

        } else {Toast.makeText(getApplicationContext(),
                "Url Video Tidak Ditemukan",
                Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Passes the scraped address to VideoActivity under the key "url".
     */
    public void watch(View view) {
        if ((urlna.getText().toString()).startsWith("http")) {
            Intent myIntent = new Intent(BActionActivity.this, VideoActivity.class);
            myIntent.putExtra("url", urlna.getText().toString());
            startActivity(myIntent);
        }
        else {Toast.makeText(getApplicationContext(),
                "Url Video Tidak Ditemukan",
                Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Loads a fresh interstitial with a second unit id and banner IAdView. It then opens in an
     * external viewer either the scraped address or, when none was found, the raw link taken again
     * from the extra.
     */
    public void opennew(View view) {
        interstitial = new InterstitialAd(
                BActionActivity.this);
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/BBBBBBBBBB");
        AdRequest adRequest2 = new AdRequest.Builder()
                .build();
        IAdView.loadAd(adRequest2);
        interstitial.loadAd(adRequest2);
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                displayInterstitial();
            }
        });
        if ((urlna.getText().toString()).startsWith("http")) {
            Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(urlna.getText().toString()));
            startActivity(browse);
        }
        else {
            Intent i = getIntent();
            String[] b = i.getStringExtra("urlna").split("#");
            Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(b[1]));
            startActivity(browse);
        }
    }

    /**
     * Sends urlna's text to StreamOn under "alamat" without the http check the other actions make,
     * so it may be empty.
     */
    public void strim(View view) {
        Intent myIntent = new Intent(BActionActivity.this, StreamOn.class);
        myIntent.putExtra("alamat", urlna.getText().toString());
        startActivity(myIntent);
    }
    /**
     * Field initialisers run when the task is constructed, re-splitting the extra on the main
     * thread. doInBackground then uses url[1] on a worker thread, and onPostExecute runs back on
     * the main thread.
     */
    private class LOADLINK extends AsyncTask<Void, Void, Void>
    {
        Intent i = getIntent();
        String url[] = i.getStringExtra("urlna").split("#");
        String linknana;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each task overwrites the shared mProgressDialog; onPostExecute dismisses whatever
            // dialog is stored there at that time.
            mProgressDialog = new ProgressDialog(BActionActivity.this);
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0)
        {
            try
            {
                // Fetches the page with jsoup and takes the href of the anchors inside the first
                // div of class form-group. Elements.attr returns the value from the first anchor
                // having it, or an empty string when none does.
                Document doc = Jsoup.connect(url[1]).get();
                Element linkna = doc.select("div.form-group").get(0);
                Elements linkna2 = linkna.select("a");
                linknana = linkna2.attr("href");
            } catch (IOException | IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            urlna = (TextView) findViewById(R.id.urlna);
            // Only an http address reveals the buttons. A null or empty href shows the not-found
            // toast instead, and the dialog is dismissed in both cases.
            if (linknana != null && linknana.startsWith("http")) {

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

    /**
     * Follows the same flow as LOADLINK; the only difference is the CSS class it selects,
     * form-gruop.
     */
    private class LOADLINK2 extends AsyncTask<Void, Void, Void>
    {
        Intent i = getIntent();
        String url[] = i.getStringExtra("urlna").split("#");
        String linknana;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(BActionActivity.this);
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0)
        {
            try
            {
                Document doc = Jsoup.connect(url[1]).get();
                // The first div with this class is required; without one, get(0) throws
                // IndexOutOfBoundsException, caught below, and linknana stays null.
                Element linkna = doc.select("div.form-gruop").get(0);
                Elements linkna2 = linkna.select("a");
                linknana = linkna2.attr("href");
            } catch (IOException | IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            urlna = (TextView) findViewById(R.id.urlna);
            if (linknana != null && linknana.startsWith("http")) {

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
