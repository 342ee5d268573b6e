/*
 * Builds list rows for episodes from string maps keyed by EpisodeActivity2's constants. Each row
 * shows the link text and title, and starts an ImageLoader download for its thumbnail. A tap opens
 * OpenActivity with the cleaned link and the title. One ImageLoader is made per adapter, and the
 * resultp field is shared by all rows and click handlers.
 */
package com.rr.boruto;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewAdapter2 extends BaseAdapter {

	// Declare Variables
	Context context;
	LayoutInflater inflater;
	ImageLoader imageLoader;
	ArrayList<HashMap<String, String>> data;
	  public ListViewAdapter2(Context context,
			  ArrayList<HashMap<String, String>> arraylist) {
			this.context = context;
			data = arraylist;
			// One loader serves all rows, but each DisplayImage call starts its own download.
			imageLoader = new ImageLoader(context);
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
	   * Holds the last row read by getView or a click, so the click handler reloads its own row by
	   * position.
	   */
	  HashMap<String, String> resultp = new HashMap<String, String>();
	  public View getView(final int position, View convertView, ViewGroup parent) {

	   // Declare Variables
	   TextView country;
	   TextView judulepisode;
	   ImageView flag;
	   
	   inflater = (LayoutInflater) context
	     .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	   // Inflated fresh on every call, ignoring convertView, so each scroll rebuilds the row and
	   // starts a new image download.
	   View itemView = inflater.inflate(R.layout.listview_item2, parent, false);
	   
	   resultp = data.get(position);

	   country = (TextView) itemView.findViewById(R.id.text);
	   judulepisode = (TextView) itemView.findViewById(R.id.judulepisode);
	   country.setText(resultp.get(EpisodeActivity2.COUNTRY));
	   judulepisode.setText(resultp.get(EpisodeActivity2.JUDULEPISODE));
	   // Locate the ImageView in listview_item2.xml
	   flag = (ImageView) itemView.findViewById(R.id.image);
	   //Capture position and set results to the ImageView
	   imageLoader.DisplayImage(resultp.get(EpisodeActivity2.FLAGEPISODE), flag);
	   // Capture ListView item click       
	   itemView.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View arg0) {
	     
	     // Get the position
	     resultp = data.get(position);
	     
	         Intent intent = new Intent(context, OpenActivity.class);
	     // Pass the episode link
	     intent.putExtra("openwae", resultp.get(EpisodeActivity2.COUNTRY).replace("- ", ""));
	     // Pass the episode title
	     intent.putExtra("judul", resultp.get(EpisodeActivity2.JUDULEPISODE));
	     // Start OpenActivity
	     context.startActivity(intent);
	    }
	   });
	   return itemView;
	  }

}
