/*
 * Shows a list of string maps as rows, each with a quality label and a link read under
 * EnglishEpisode's QUALITY and LINK keys. getView builds each row and gives it a click handler
 * that opens AltActivity with that row's link as the "url" extra.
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

public class EnglishEpisodeAdapter extends BaseAdapter{

	// Declare Variables
	Context context;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> data;
	  public EnglishEpisodeAdapter(Context context,
			  ArrayList<HashMap<String, String>> arraylist) {
			this.context = context;
			// The list is held by reference, so later changes to the caller's list appear in the
			// row count and text on the next redraw.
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
	  /**
	   * Shared by all rows; each getView call overwrites it with the map of the row being drawn.
	   */
	  HashMap<String, String> resultp = new HashMap<String, String>();
	  public View getView(final int position, View convertView, ViewGroup parent) {

	   // Declare Variables
	   TextView quality;
	   TextView link;
	   
	   inflater = (LayoutInflater) context
	     .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	   // A fresh row is inflated on every call and convertView is never reused.
	   View itemView = inflater.inflate(R.layout.english_episode_item, parent, false);
	   
	   resultp = data.get(position);

	   quality = (TextView) itemView.findViewById(R.id.quality);
	   link = (TextView) itemView.findViewById(R.id.link);
	   quality.setText(resultp.get(EnglishEpisode.QUALITY));
	   link.setText(resultp.get(EnglishEpisode.LINK));
	   // Capture ListView item click       
	   itemView.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View arg0) {
	     
	     // Get the position
	     resultp = data.get(position);
	     
	         Intent intent = new Intent(context, AltActivity.class);
	     // Pass the link
	     intent.putExtra("url", resultp.get(EnglishEpisode.LINK));
	     // Start LinkActivity
	     context.startActivity(intent);
	    }
	   });
	   return itemView;
	  }
}
