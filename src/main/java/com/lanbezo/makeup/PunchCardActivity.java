/*
 * Shows the punch_card layout and nothing more; MainActivity's check-in button opens it.
 */
package com.lanbezo.makeup;

import android.app.Activity;
import android.os.Bundle;

/**
 * The check-in screen.
 */
public class PunchCardActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.punch_card);
	}
}
