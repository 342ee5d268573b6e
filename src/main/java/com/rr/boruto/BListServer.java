/*
 * Adapts a list of server rows, each a map with a name and a URL read by BSingleItemView's key
 * constants, into bserver_item views. Tapping a row starts BActionActivity with that row's name
 * and URL, except when the URL ends with "#".
 */
package com.rr.boruto;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class BListServer extends BaseAdapter {

	// Declare Variables
	Context context;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> data;
	/**
	 * Shared by every getView call and click listener, so it only holds the row most recently
	 * drawn or tapped.
	 */
	HashMap<String, String> resultp = new HashMap<String, String>();

	public BListServer(Context context,
			ArrayList<HashMap<String, String>> arraylist) {
		this.context = context;
		data = arraylist;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem always returns null and getItemId always returns 0, so callers can only get rows
		// through the data list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Declare Variables
		TextView country;
		TextView genre;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new view is inflated on every call and convertView is never reused.
		View itemView = inflater.inflate(R.layout.bserver_item, parent, false);

		resultp = data.get(position);

		// Locate the TextViews in bserver_item.xml
		country = (TextView) itemView.findViewById(R.id.country);
		genre = (TextView) itemView.findViewById(R.id.genre);

		// Capture position and set results to the TextViews
		country.setText(resultp.get(BSingleItemView.COUNTRY));
		genre.setText(resultp.get(BSingleItemView.GENRE));
		itemView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Get the item at this position

				resultp = data.get(position);
				if (resultp.get(BSingleItemView.GENRE).endsWith("#")) return; // the label row names no server
				// The row's name is passed as "nama" and its URL as "urlna".
				Intent intent = new Intent(context, BActionActivity.class);
				intent.putExtra("nama",
						resultp.get(BSingleItemView.COUNTRY));
				intent.putExtra("urlna",
						resultp.get(BSingleItemView.GENRE));
				context.startActivity(intent);

			}
		});
		return itemView;
	}
}
