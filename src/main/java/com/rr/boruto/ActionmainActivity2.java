/*
 * Android screen that loads the main layout and, on creation, checks for an active network; if
 * there is none it opens an error screen and finishes itself. Its public View-taking methods have
 * the signature that layout onClick attributes need, and each starts another screen.
 */
package com.rr.boruto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ActionmainActivity2 extends Activity {
    TextView txtdesc;
    TextView links;
    String url = "http://blog.example/2017/11/boruto.html";
    RelativeLayout reng;
    Button serv;
    Button serv2;
    Button serv3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which would otherwise make the window-feature request
        // throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        txtdesc = (TextView) findViewById(R.id.text);
        links = (TextView) findViewById(R.id.links);
        reng = (RelativeLayout)findViewById(R.id.layouteng);
        serv = (Button)findViewById(R.id.server1);
        serv2 = (Button)findViewById(R.id.server2);
        // The views are bound before this check, so they are already set when the activity
        // finishes early.
        if (!isNetworkAvailable()) {
            startActivity(new Intent(this, ErrorActivity2.class));
            finish();
        }

    }
    public void naru2(View y){
        // Only makes the section visible; nothing here hides it again.
        reng.setVisibility(View.VISIBLE);
    }
    public void kid(View y){
        Intent i =new Intent(this, WatchAnime.class);
        // The title goes under the key "judul" and the page address under "url", so the receiving
        // screen must read these exact key strings.
        i.putExtra("judul", "NARUTO");
        i.putExtra("url", "http://www.animerush.tv/anime/naruto/");
        startActivity(i);
    }
    public void shippuden(View y){
        Intent i =new Intent(this, WatchAnime.class);
        i.putExtra("judul", "NARUTO Shippuden");
        i.putExtra("url", "http://www.animerush.tv/anime/naruto-shippuuden/");
        startActivity(i);

    }
    public void server1(View y){
        Intent i = new Intent(this, EpisodeActivity2.class);
        startActivity(i);
    }
    public void server2(View y){
        Intent i = new Intent(this, WatchActivity.class);
        startActivity(i);
    }
    public void serverindo(View y){
        Intent i = new Intent(this, IndoActivity.class);
        startActivity(i);
    }
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Any active network counts, even one not yet connected; null means there is no default
        // network.
        return activeNetworkInfo != null;
    }
}
