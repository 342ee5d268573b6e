/*
 * Start screen that fetches one remote page, reads the text of div.boruto1 and div.iklanboruto
 * from it, and uses the first text to pick what happens next. If that text starts with "http" or
 * "market", only the upgrade button stays visible, and it opens that text as a URI. Otherwise the
 * second text is written to RR/IDCache/boruto on external storage and a next screen opens:
 * BActionmainActivity2 from the masuk path, ActionmainActivity2 from masuk2. BEnglishEpisode later
 * reads that file, and onDestroy here deletes it. Write-storage permission is requested in
 * onCreate, but the tasks never wait for the answer.
 */
package com.rr.boruto;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class BAwalanActivity extends Activity {
    /**
     * Shared by both tasks: each onPreExecute replaces it, so each onPostExecute dismisses
     * whichever dialog was created last.
     */
    ProgressDialog mProgressDialog;
    Button masuk, masuk2, rate, download, upgrade;
    TextView baru;
    /**
     * Page fetched by both tasks; its div.boruto1 text chooses the branch in onPostExecute.
     */
    String url = "https://updates.example/p/upgrade.html";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bawalan);
        upgrade = (Button) findViewById(R.id.upgrade);
        masuk = (Button) findViewById(R.id.masuk);
        masuk2 = (Button) findViewById(R.id.masuk2);
        download = (Button) findViewById(R.id.unduhan);
        baru = (TextView) findViewById(R.id.baru);
        rate=(Button)findViewById(R.id.rate);
        // Request code 1 is matched in onRequestPermissionsResult; the answer arrives later, and
        // the file writes in the tasks do not check it.
        ActivityCompat.requestPermissions(BAwalanActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResult) {
        switch (requestCode) {
            case 1: {
                // An empty grantResult means the request was cancelled, so it counts as a denial
                // here.
                if (grantResult.length > 0
                        && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getBaseContext(), "Welcome", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getBaseContext(), "Wrong", Toast.LENGTH_LONG).show();
                    // ask again only while Android still shows the request (not after "don't ask again")
                    if (ActivityCompat.shouldShowRequestPermissionRationale(BAwalanActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        ActivityCompat.requestPermissions(BAwalanActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                }
            }
        }
    }

    /**
     * baru holds the fetched desc, and this button is only made visible when desc starts with
     * "http" or "market", so that text is what gets opened.
     */
    public void upgrade(View v) {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(baru.getText().toString())));

    }

    /**
     * The check only asks for an active network, so the fetch can still fail; on success
     * Description leads on to BActionmainActivity2.
     */
    public void masuk(View v) {
        if (!isNetworkAvailable()) {
            Toast.makeText(getBaseContext(), "Turn ON Your Connection.",
                    Toast.LENGTH_LONG).show();
        }
        else {
            new Description().execute();
        }
    }

    /**
     * Same check as masuk, but Description2 leads on to ActionmainActivity2.
     */
    public void masuk2(View v) {
        if (!isNetworkAvailable()) {
            Toast.makeText(getBaseContext(), "Turn ON Your Connection.",
                    Toast.LENGTH_LONG).show();
        }
        else{
            new Description2().execute();
        }
    }
    public void rate(View v){
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.rr.boruto")));
    }

    public void unduhan(View v){
        Intent myIntent = new Intent(BAwalanActivity.this, DownloadActivity.class);
        startActivity(myIntent);
    }

    public void exit(View v){
        finish();
    }

    /**
     * Counts any non-null active network info as available, without asking whether it is actually
     * connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null;
    }

    /**
     * onPreExecute shows the dialog on the UI thread, doInBackground fetches the page off it, and
     * onPostExecute branches on desc back on the UI thread.
     */
    private class Description extends AsyncTask<Void, Void, Void> {
        /**
         * Both stay null when the fetch throws IOException; a null desc is how onPostExecute
         * detects failure.
         */
        String desc, iklan;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progressdialog
            mProgressDialog = new ProgressDialog(
                    BAwalanActivity.this);
            // Set progressdialog message
            mProgressDialog.setMessage("Verification...");
            mProgressDialog.setIndeterminate(false);
            // Show progressdialog
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Connect to the web site
            try {
                // Blocking network call, which is why it runs inside doInBackground.
                Document document = Jsoup.connect(url).get();
                Elements description = document
                        .select("div.boruto1");
                Elements desiklan = document
                        .select("div.iklanboruto");
                // Elements.text() joins the text of all matched divs; with no match it gives "",
                // not null, so a page lacking the div goes to the else branch and still opens the
                // next screen.
                desc = description.text();
                iklan=desiklan.text();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Set description into TextView
            baru.setText(desc);
            mProgressDialog.dismiss();
            // desc is null only after a failed fetch, so no branch below runs and the buttons stay
            // as they were.
            if (desc == null) {
                Toast.makeText(getBaseContext(), "Failed to load", Toast.LENGTH_LONG).show();
            }
            else if (desc.startsWith("http")) {
                upgrade.setVisibility(View.VISIBLE);
                masuk.setVisibility(View.GONE);
                masuk2.setVisibility(View.GONE);
                rate.setVisibility(View.GONE);
                download.setVisibility(View.GONE);

            }
            else if (desc.startsWith("market")) {
                upgrade.setVisibility(View.VISIBLE);
                masuk.setVisibility(View.GONE);
                masuk2.setVisibility(View.GONE);
                rate.setVisibility(View.GONE);
                download.setVisibility(View.GONE);

            }
            else {
                // FileOutputStream without the append flag truncates, so each run replaces the
                // previous content; any exception is swallowed and the next screen still opens.
                try{
                    String nama="boruto";
                    File cacheDir = new File(Environment.getExternalStorageDirectory(), "RR/IDCache");
                    cacheDir.mkdirs();
                    File myFile = new File(cacheDir + "/" + nama);
                    myFile.createNewFile();
                    FileOutputStream fOut = new FileOutputStream(myFile);
                    OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
                    // iklan is non-null here because it is assigned together with desc after a
                    // successful fetch; it is "" when the div is missing.
                    myOutWriter.append(iklan);
                    myOutWriter.close();
                    fOut.close();
               }catch(Exception e) {}

                // finish() is not called, so this screen stays on the back stack and its
                // onDestroy, which deletes the file, does not run yet.
                Intent i=new Intent(BAwalanActivity.this,BActionmainActivity2.class);
                startActivity(i);
            }

        }
    }

    /**
     * Same flow as Description; only the screen opened at the end differs.
     */
    private class Description2 extends AsyncTask<Void, Void, Void> {
        String desc, iklan;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progressdialog
            mProgressDialog = new ProgressDialog(
                    BAwalanActivity.this);
            // Set progressdialog message
            mProgressDialog.setMessage("Verification...");
            mProgressDialog.setIndeterminate(false);
            // Show progressdialog
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Connect to the web site
            try {
                Document document = Jsoup.connect(url).get();
                Elements description = document
                        .select("div.boruto1");
                Elements desiklan = document
                        .select("div.iklanboruto");
                desc = description.text();
                iklan=desiklan.text();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Set description into TextView
            baru.setText(desc);
            mProgressDialog.dismiss();
            if (desc == null) {
                Toast.makeText(getBaseContext(), "Failed to load", Toast.LENGTH_LONG).show();
            }
            else if (desc.startsWith("http")) {
                upgrade.setVisibility(View.VISIBLE);
                masuk.setVisibility(View.GONE);
                masuk2.setVisibility(View.GONE);
                rate.setVisibility(View.GONE);
                download.setVisibility(View.GONE);

            }
            else if (desc.startsWith("market")) {
                upgrade.setVisibility(View.VISIBLE);
                masuk.setVisibility(View.GONE);
                masuk2.setVisibility(View.GONE);
                rate.setVisibility(View.GONE);
                download.setVisibility(View.GONE);

            }
            else {
                try{
                    String nama="boruto";
                    File cacheDir = new File(Environment.getExternalStorageDirectory(), "RR/IDCache");
                    cacheDir.mkdirs();
                    File myFile = new File(cacheDir + "/" + nama);
                    myFile.createNewFile();
                    FileOutputStream fOut = new FileOutputStream(myFile);
                    OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
                    myOutWriter.append(iklan);
                    myOutWriter.close();
                    fOut.close();
                }catch(Exception e) {}

                Intent i=new Intent(BAwalanActivity.this,ActionmainActivity2.class);
                startActivity(i);
            }

        }
    }
    /**
     * Deletes the file written by the tasks, so it exists only while this activity lives; readers
     * fall back when it is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        String  nama="boruto";
        File cacheDir = new File(Environment.getExternalStorageDirectory(), "RR/IDCache");
        File myFile = new File(cacheDir + "/" + nama);
        myFile.delete();
    }
}
