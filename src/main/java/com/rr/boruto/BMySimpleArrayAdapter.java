/*
 * Array adapter that puts each string from the given array into the label view of one list row.
 */
package com.rr.boruto;

import android.content.Context;
import android.widget.ArrayAdapter;

public class BMySimpleArrayAdapter extends ArrayAdapter<String> {

	public BMySimpleArrayAdapter(Context context, String[] values) {
		// Show each episode title in bmysimple_item.xml
		super(context, R.layout.bmysimple_item, R.id.label, values);
	}
}
