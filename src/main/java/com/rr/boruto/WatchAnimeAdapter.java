/*
 * Shows a list of title and link pairs, each a map keyed by WatchAnime.LJUDUL and
 * WatchAnime.LLINK. getView inflates a new row on each call, fills its two text views, and
 * attaches a click listener that starts WatchLoading with the row's title and link as the "judul"
 * and "url" extras.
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

public class WatchAnimeAdapter extends BaseAdapter{
    Context context;
    LayoutInflater inflater;
    /**
     * Shared by every row and its click listener, so it holds whichever map was last bound or
     * tapped.
     */
    HashMap<String, String> resultp = new HashMap<String, String>();
    ArrayList<HashMap<String, String>> data;
    public WatchAnimeAdapter(Context context, ArrayList<HashMap<String, String>> arraylist) {
        this.context = context;
        // The caller's list is kept by reference.
        data = arraylist;
    }
    
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;    
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.ewatchindex_item, parent, false);
        
        // Picks this row's map by its position.
        resultp = data.get(position);

        TextView ljudul = (TextView) itemView.findViewById(R.id.ljudul);
        TextView llink = (TextView) itemView.findViewById(R.id.llink);


        
        ljudul.setText(resultp.get(WatchAnime.LJUDUL));
        llink.setText(resultp.get(WatchAnime.LLINK));
		// The tap rereads the map at this position, because resultp may since have been
		// overwritten by another row.
		itemView.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
            	// get the item at this position
			    resultp = data.get(position);
                // Create the intent
			    Intent intent = new Intent(context, WatchLoading.class);
                // pass along the title and the link
			    intent.putExtra("judul", resultp.get(WatchAnime.LJUDUL));
                intent.putExtra("url", resultp.get(WatchAnime.LLINK));
			    context.startActivity(intent);
				}
		});
        return itemView;
    }
    }
