/*
 * Adapts a list of row maps to server_item views, each showing the COUNTRY and GENRE values read
 * with SingleItemView's key constants. Tapping a row opens ActionActivity with that row's two
 * values, unless its GENRE value ends with "#".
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

public class ListServer extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> data;
	HashMap<String, String> resultp = new HashMap<String, String>();

	public ListServer(Context context,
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
		TextView genre;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new view is inflated on every call, and convertView is not reused.
		View itemView = inflater.inflate(R.layout.server_item, parent, false);

		// resultp is shared and overwritten by each getView call.
		resultp = data.get(position);

		country = (TextView) itemView.findViewById(R.id.country);
		genre = (TextView) itemView.findViewById(R.id.genre);

		country.setText(resultp.get(SingleItemView.COUNTRY));
		genre.setText(resultp.get(SingleItemView.GENRE));

		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Re-reads the row by the captured position at tap time, since resultp may by then
				// hold another row.
				resultp = data.get(position);
				if (resultp.get(SingleItemView.GENRE).endsWith("#")) return; // the label row names no server
				Intent intent = new Intent(context, ActionActivity.class);
				// ActionActivity receives the COUNTRY value as "nama" and the GENRE value as
				// "urlna".
				intent.putExtra("nama", resultp.get(SingleItemView.COUNTRY));
				intent.putExtra("urlna", resultp.get(SingleItemView.GENRE));
				context.startActivity(intent);
			}
		});

		return itemView;
	}
}
