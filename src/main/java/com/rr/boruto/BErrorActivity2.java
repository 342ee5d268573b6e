/*
 * Shows a title-less screen from the bnokon layout; retry reopens BActionmainActivity2 and closes
 * this one, and exit only closes it.
 */
package com.rr.boruto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class BErrorActivity2 extends Activity  {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android throws if a window feature is requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bnokon);
	}
	
	public void retry(View v){
		Intent intent = new Intent(this, BActionmainActivity2.class);
	    startActivity(intent);
	    // Finishing keeps Back from returning to this screen.
	    this.finish();
	}
	
	public void exit(View v){
		this.finish();
	}
	

}
