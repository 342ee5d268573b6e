/*
 * Shows one list row per map in the supplied list, displaying its quality and link text, and
 * tapping a row opens BAltActivity with that row's link as the "url" extra. Each row is inflated
 * fresh. The resultp field is shared and overwritten by both getView and the click handler.
 */
package com.rr.boruto;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class BEnglishEpisodeAdapter extends BaseAdapter {
    Context context;
    /**
     * The list is kept as given, not copied. Each map is read with the BEnglishEpisode.QUALITY and
     * LINK keys.
     */
    ArrayList<HashMap<String, String>> data;
    HashMap<String, String> resultp = new HashMap<String, String>();
    LayoutInflater inflater;

    public BEnglishEpisodeAdapter(Context context, ArrayList<HashMap<String, String>> arraylist) {
        this.context = context;
        data = arraylist;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null here and 0 from getItemId, so callers cannot reach row data through these
        // methods.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.benglish_episode_item, parent,
                false);
        resultp = data.get(position);

        TextView quality = (TextView) itemView.findViewById(R.id.quality);
        TextView link = (TextView) itemView.findViewById(R.id.link);

        quality.setText(resultp.get(BEnglishEpisode.QUALITY));
        link.setText(resultp.get(BEnglishEpisode.LINK));

        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Looks the row up again by its captured position, because resultp may by now hold
                // the last row drawn.
                resultp = data.get(position);
                Intent intent = new Intent(context, BAltActivity.class);
                intent.putExtra("url", resultp.get(BEnglishEpisode.LINK));
                context.startActivity(intent);
            }
        });
        return itemView;
    }
}
