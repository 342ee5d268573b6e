/*
 * Builds list rows from a list of string maps. Each row shows the IndoActivity.COUNTRY value, and
 * a tap opens SingleItemView with that row's genre and name. The resultp field is shared by every
 * getView call and every click handler, so it always holds whichever row was touched last.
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

public class ListViewAdapter extends BaseAdapter {

	// Declare Variables
	Context context;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> data;
	/**
	 * Shared across rows, so it is reassigned before each use rather than trusted to hold a
	 * particular row.
	 */
	HashMap<String, String> resultp = new HashMap<String, String>();

	public ListViewAdapter(Context context,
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

		// A new row view is inflated on every call and convertView is ignored, so rows are never
		// recycled.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.listview_item, parent, false);

		resultp = data.get(position);

		// Locate the TextView in listview_item.xml
		country = (TextView) itemView.findViewById(R.id.country);

		// Capture position and set results to the TextView
		country.setText(resultp.get(IndoActivity.COUNTRY));
		itemView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Get the item at this position

				resultp = data.get(position);
				Intent intent = new Intent(context, SingleItemView.class);
				// The COUNTRY value is passed under the "namae" key, and a key missing from the
				// map gives a null extra.
				intent.putExtra("genre",
						resultp.get(IndoActivity.GENRE));
				intent.putExtra("namae",
						resultp.get(IndoActivity.COUNTRY));
				context.startActivity(intent);

			}
		});
		return itemView;
	}
}
