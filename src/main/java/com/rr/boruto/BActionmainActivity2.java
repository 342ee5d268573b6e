/*
 * Shows a screen that checks for an active network, then downloads a web page on a background
 * thread, puts the text of its div.episode elements into the links view and reveals four buttons.
 * Without a network it opens an error screen and closes itself. The view fields must be bound in
 * onCreate before the task starts, because onPostExecute writes to them. Each remaining public
 * method starts another activity, and serverindo forwards the fetched text to it.
 */
package com.rr.boruto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class BActionmainActivity2 extends Activity {
    TextView txtdesc;
    Button serv;
    Button serv3;
    Button serv2;
    Button boru2;
    TextView links;
    String url = "http://episode-list.example/2017/11/boruto.html";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bmain);
        txtdesc = (TextView) findViewById(R.id.text);
        links = (TextView) findViewById(R.id.links);
        serv = (Button) findViewById(R.id.server1);
        serv2 = (Button) findViewById(R.id.server2);
        boru2 = (Button) findViewById(R.id.bor2);
        serv3 = (Button) findViewById(R.id.servereng);
        if (!isNetworkAvailable()) {
            startActivity(new Intent(this, BErrorActivity2.class));
            // Finishing here removes this screen from the back stack, so leaving the error screen
            // does not return to an empty page.
            finish();
        } else {
            new Description().execute();
        }
    }

    /**
     * desc is written on the background thread and read in onPostExecute on the UI thread;
     * AsyncTask runs these in that order.
     */
    private class Description extends AsyncTask<Void, Void, Void> {
        String desc;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Document doc = Jsoup.connect(url).get();
                Elements description = doc.select("div.episode");
                // text() joins the text of every matched element with spaces, giving an empty
                // string when nothing matches.
                desc = description.text();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            links.setText(desc);
            serv3.setVisibility(View.VISIBLE);
            serv.setVisibility(View.VISIBLE);
            serv2.setVisibility(View.VISIBLE);
            boru2.setVisibility(View.VISIBLE);
        }
    }

    public void server1(View view) {
        Intent i = new Intent(this, BEpisodeActivity2.class);
        startActivity(i);
    }
    public void bor2(View view) {
        Intent i = new Intent(this, WatchAnime.class);
        i.putExtra("judul","BORUTO");
        i.putExtra("url","http://www.animerush.tv/anime/Boruto-Naruto-Next-Generations/");
        startActivity(i);
    }
    public void server2(View view) {
        Intent i = new Intent(this, WatchActivity.class);
        startActivity(i);
    }
    public void serverindo(View view) {
        Intent i = new Intent(this, BIndoActivity.class);
        // Sends whatever links holds at click time, which is empty until the fetch has finished.
        i.putExtra("baru", links.getText().toString());
        startActivity(i);
    }
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A non-null result only means an active network exists, not that it is connected.
        return activeNetworkInfo != null;
    }
}
