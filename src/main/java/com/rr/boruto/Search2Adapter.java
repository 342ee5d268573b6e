/*
 * Shows a list of string maps as rows of an AdapterView, one row per list entry, inflating
 * search_item for each and filling two TextViews from map values under keys defined in Search2.
 * Tapping a row starts WatchAnime with those same two values as the "judul" and "url" extras.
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

public class Search2Adapter extends BaseAdapter {

	// Declare Variables
	Context context;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> data;
	ImageLoader imageLoader;
	/**
	 * Holds the map of whichever row was bound or clicked last; each getView call and each click
	 * overwrites it.
	 */
	HashMap<String, String> resultp = new HashMap<String, String>();

	public Search2Adapter(Context context, ArrayList<HashMap<String, String>> arraylist) {
		this.context = context;
		data = arraylist;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// The list given to the constructor must not be null, or this throws.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Declare Variables
		TextView wjudul;
		TextView wlink;
		
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.search_item, parent, false);
		// Get the position
		resultp = data.get(position);

		// Locate the TextViews in search_item.xml
		wjudul = (TextView) itemView.findViewById(R.id.wjudul);
		wlink = (TextView) itemView.findViewById(R.id.wlink);
		// Capture position and set results to the TextViews
		wjudul.setText(resultp.get(Search2.WJUDUL));
		wlink.setText(resultp.get(Search2.WLINK));

		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Get the position
				resultp = data.get(position);
				Intent intent = new Intent(context, WatchAnime.class);
				intent.putExtra("judul", resultp.get(Search2.WJUDUL));
				intent.putExtra("url", resultp.get(Search2.WLINK));
				context.startActivity(intent);

			}
		});
		return itemView;
	}
}
