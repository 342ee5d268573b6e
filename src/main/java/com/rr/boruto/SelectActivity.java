/*
 * Offers three ways to open a video whose page URL ("alama") and title ("judul") come from the
 * launching intent. safe passes the URL to AltActivity, and normal passes it to PlayActivity3 with
 * a file name built from the title; both then finish this screen. browser opens a player page
 * built from the URL in an outside app, then loads an interstitial. Like PlayActivity3's
 * onDestroy, it takes the ad unit id from RR/IDCache/boruto on external storage when that text
 * starts with "ca", and otherwise uses a fixed id.
 */
package com.rr.boruto;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import java.io.InputStreamReader;

public class SelectActivity extends Activity {
    TextView judul;
    Button safe, normal;
    AdView adView;
    private InterstitialAd interstitial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select);
        judul = (TextView) findViewById(R.id.judul);
        safe = (Button) findViewById(R.id.safe);
        normal = (Button) findViewById(R.id.normal);
        Intent getted = getIntent();
        String namae = getted.getStringExtra("judul");
        judul.setText(namae);
        // adView is loaded only in browser, together with the interstitial.
        adView = (AdView) findViewById(R.id.adView2);
    }

    /**
     * Called by the ad listener once the interstitial has loaded; interstitial exists only after
     * browser has run.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    public void safe(View v) {
        String url = getIntent().getStringExtra("alama");
        Intent intent = new Intent(this, AltActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
        // finish removes this screen, so Back from AltActivity does not return here.
        finish();
    }

    public void normal(View v) {
        Intent i = getIntent();
        String url = i.getStringExtra("alama");
        String namaurl = i.getStringExtra("judul");
        Intent intent = new Intent(this, PlayActivity3.class);
        intent.putExtra("weburl", url);
        // For example, the title "Ep 1" becomes "Ep 1 (RR).mp4", which PlayActivity3 shows in s1
        // and uses as the saved file name.
        intent.putExtra("nama", namaurl + " (RR).mp4");
        startActivity(intent);
        finish();
    }

    public void browser(View v) {
        // split gives the text between the first and second "video/", for example ".../video/abc"
        // gives "abc", which becomes the id in the player URL.
        String[] url = getIntent().getStringExtra("alama").split("video/");
        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.chia-anime.tv/player.php?id="+url[1])));
        // The external app is started first, so the ad loads behind it and can show when the user
        // comes back.
        try {
            String nama = "boruto";
            final File cacheDir = new File(Environment.getExternalStorageDirectory(), "RR/IDCache");
            cacheDir.mkdirs();
            final File myFile = new File(cacheDir + "/" + nama);
            FileInputStream fIn = new FileInputStream(myFile);
            BufferedReader myReader = new BufferedReader(new InputStreamReader(fIn));
            String aDataRow = "";
            String aBuffer = "";
            while ((aDataRow = myReader.readLine()) != null) {
                // Lines join with no separator, because readLine drops line endings.
                aBuffer = aBuffer + aDataRow;
            }
            if (aBuffer.startsWith("ca")) {
                interstitial = new InterstitialAd(this);
                interstitial.setAdUnitId(aBuffer.replace(" ", "").replace("\n", ""));
                AdRequest adRequest2 = new AdRequest.Builder().build();
                adView.loadAd(adRequest2);
                interstitial.loadAd(adRequest2);
                interstitial.setAdListener(new AdListener() {
                    public void onAdLoaded() {
                        displayInterstitial();
                    }
                });
                Toast.makeText(getBaseContext(), "Return", Toast.LENGTH_LONG).show();
                myReader.close();
                // Returning here skips the fixed-id path below, so only one interstitial is
                // created.
                return;
            }
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            AdRequest adRequest2 = new AdRequest.Builder().build();
            adView.loadAd(adRequest2);
            interstitial.loadAd(adRequest2);
            interstitial.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    displayInterstitial();
                }
            });
            myReader.close();
        } catch (Exception e) {
            // Reached when the file is missing or cannot be read, so an interstitial is still
            // requested with the fixed id.
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            AdRequest adRequest2 = new AdRequest.Builder().build();
            adView.loadAd(adRequest2);
            interstitial.loadAd(adRequest2);
            interstitial.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    displayInterstitial();
                }
            });
        }
    }
}
