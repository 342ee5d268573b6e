/*
 * Shows an untitled error screen whose retry handler relaunches ActionmainActivity2 and closes
 * this screen, while exit only closes it.
 */
package com.rr.boruto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class ErrorActivity2 extends Activity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.nokon);

	}
	
	public void retry(View v) {
		Intent intent = new Intent(ErrorActivity2.this,
				ActionmainActivity2.class);
		startActivity(intent);
		// Finishing keeps this error screen off the back stack after retrying.
		finish();
	}

	public void exit(View v) {
		finish();
	}
}
