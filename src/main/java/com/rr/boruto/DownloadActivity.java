/*
 * Lists the plain files in the public external folder "/RR/File" and opens the one the user taps
 * in VideoActivity. While onCreate runs, it fills two parallel lists: names for display and
 * absolute paths for playback. Both lists are added to in the same order, so a row position picks
 * the matching path.
 */
package com.rr.boruto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class DownloadActivity extends Activity {
    ListView list;
    ArrayList<String> namafile = new ArrayList<String>();
    ArrayList<String> alamatfile = new ArrayList<String>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.download);
        list = (ListView) findViewById(R.id.listdownload);
        // Same folder as DownloadManager.Request.setDestinationInExternalPublicDir("/RR/File", judul)
        File folder = Environment.getExternalStoragePublicDirectory("/RR/File");
        // listFiles returns null when the folder is missing or cannot be read, so both cases leave
        // the list empty.
        File[] files = folder == null ? null : folder.listFiles();
        if (files != null) {
            // The sort orders files by path, so rows appear alphabetically by name within the
            // folder.
            Arrays.sort(files);
            for (File file : files) {
                // Subfolders are skipped, and they are left out of both lists together, which
                // keeps each index pointing at the same file.
                if (file.isFile()) {
                    namafile.add(file.getName());
                    alamatfile.add(file.getAbsolutePath());
                }
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, namafile);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent myIntent = new Intent(DownloadActivity.this, VideoActivity.class);
                // The position is used as an index into alamatfile, which matches namafile because
                // both lists were filled in step.
                myIntent.putExtra("url", alamatfile.get(position));
                startActivity(myIntent);
            }
        });
    }
}
