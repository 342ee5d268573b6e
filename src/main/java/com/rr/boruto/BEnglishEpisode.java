/*
 * Episode screen that takes "judul" and "url" from its Intent, shows the title as a toast, and
 * fetches the url page in a background task. Each table row under div.links_table/div.fix-table
 * becomes a map holding a link and a reformatted quality text, and the list of maps goes to
 * BEnglishEpisodeAdapter. In onDestroy it reads RR/IDCache/boruto, the file BAwalanActivity
 * writes. If the content starts with "ca", it is used as the interstitial ad unit id; otherwise a
 * fixed id is used. It then loads the banner and the interstitial and shows the interstitial once
 * it has loaded.
 */
package com.rr.boruto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ListView;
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

public class BEnglishEpisode extends Activity {
    BEnglishEpisodeAdapter adapternewer;
    ArrayList<HashMap<String, String>> arraylistnewer;
    /**
     * Map keys under which the loader stores each row for the adapter.
     */
    static String QUALITY = "quality";
    static String LINK = "link";
    ProgressDialog mProgressDialog;
    private InterstitialAd interstitial;
    ListView lveng;
    AdView IAdView;
     @Override
    public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.benglish_episode);
         // The task reads the "url" extra itself, so starting it before judul is read has no
         // effect on the order.
         new English2Load().execute();
         String judul=getIntent().getStringExtra("judul");
         Toast.makeText(getBaseContext(),judul,Toast.LENGTH_LONG).show();
         // Only used in onDestroy, to load the banner.
         IAdView = (AdView) findViewById(R.id.adView2);
    }



    @Override
    protected void onDestroy() {

        try{
            String nama = "boruto";
            File cacheDir = new File(Environment.getExternalStorageDirectory(), "RR/IDCache");
            // If the file is missing, FileInputStream throws FileNotFoundException and control
            // goes to the catch branch.
            cacheDir.mkdirs();
            File myFile = new File(cacheDir + "/" + nama);
            FileInputStream fIn = new FileInputStream(myFile);
            BufferedReader myReader = new BufferedReader(new InputStreamReader(fIn));
            String aDataRow = "";
            String aBuffer = "";
            // readLine drops line terminators, so lines "ab" and "cd" become "abcd"; the later
            // "\n" replace finds nothing, and only the spaces are removed.
            while ((aDataRow = myReader.readLine()) != null) {
                aBuffer += aDataRow;
            }
            // Only content starting with "ca" is used as the ad unit id; any other content,
            // including an empty file, takes the fixed-id branch.
            if(aBuffer.startsWith("ca")){
            interstitial = new InterstitialAd(BEnglishEpisode.this);
            interstitial.setAdUnitId(aBuffer.replace(" ", "").replace("\n", ""));

            // Create ad request.
            AdRequest adRequest2 = new AdRequest.Builder().build();

            // Begin loading your interstitial.
            IAdView.loadAd(adRequest2);
            interstitial.loadAd(adRequest2);
                // The listener is attached after loadAd; displayInterstitial shows the ad only if
                // isLoaded is true.
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        displayInterstitial();
                    }
                });
                Toast.makeText(getBaseContext(), "Return", Toast.LENGTH_LONG).show();
                myReader.close();
            }
            else{
                interstitial = new InterstitialAd(BEnglishEpisode.this);
                interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

                // Create ad request.
                AdRequest adRequest2 = new AdRequest.Builder().build();

                // Begin loading your interstitial.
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
        catch(Exception e){
            interstitial = new InterstitialAd(BEnglishEpisode.this);
            interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

            // Create ad request.
            AdRequest adRequest2 = new AdRequest.Builder().build();

            // Begin loading your interstitial.
            IAdView.loadAd(adRequest2);
            interstitial.loadAd(adRequest2);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    displayInterstitial();
                }
            });

        }
        super.onDestroy();
    }

    /**
     * Guards show() with isLoaded, so a call made before loading completes does nothing.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

     private class English2Load extends AsyncTask<Void, Void, Void> {
         /**
          * Set only on IOException; the list built so far is still handed to the adapter.
          */
         boolean failed;

         @Override
         protected void onPreExecute() {
             super.onPreExecute();
             mProgressDialog = new ProgressDialog(
                     BEnglishEpisode.this);
             mProgressDialog.setMessage("Loading...");
             mProgressDialog.setIndeterminate(false);
             mProgressDialog.show();
         }
        String wwws;
         @Override
         protected Void doInBackground(Void... params) {
             // A new list on each run; it is filled off the UI thread and only reaches the adapter
             // in onPostExecute.
             arraylistnewer = new ArrayList<HashMap<String, String>>();
             // Connect to the web site
             String homeurl= getIntent().getStringExtra("url");
             try {
                 Document document = Jsoup.connect(homeurl).get();
                 // Narrows step by step to tr rows of tables inside div.fix-table inside
                 // div.links_table; a page without them gives zero rows and an empty list.
                 Elements tabel=document.select("div.links_table").select("div.fix-table").select("table").select("tr");
                 for(Element row2:tabel){
                     HashMap<String, String> map = new HashMap<String, String>();
                     Elements tds=row2.select("td");

                     // Elements.attr returns the href of the first matched link, or "" when the
                     // row has none, such as a header row.
                     String alamat = tds.select("a").attr("href");

                     map.put(LINK,alamat);
                     // For example, "720P 300MB 2 days admin" becomes "720P\n300MB 2 days admin",
                     // then "720P\n300MB 2 days ago)", then "720P\n300MB\n(2 days ago)".
                     map.put(QUALITY,  tds.text().replace("P ", "P\n").replace("admin", "ago)").replace("MB ", "MB\n("));
                     arraylistnewer.add(map);
                 }
             } catch (IOException e) {
                 e.printStackTrace();
                 failed = true;
             }
             return null;
         }

         @Override
         protected void onPostExecute(Void result) {
             // Locate the listview
             lveng = (ListView) findViewById(R.id.lvengep);
             // Pass the results into the adapter
             adapternewer = new BEnglishEpisodeAdapter(
                     BEnglishEpisode.this,
                     arraylistnewer);
             // Binds the Adapter to the ListView
             lveng.setAdapter(adapternewer);
             mProgressDialog.dismiss();
             // Shown after binding, so a failed load shows an empty list plus the toast.
             if (failed) Toast.makeText(getBaseContext(), "Failed to load", Toast.LENGTH_LONG).show();
         }
     }
}
