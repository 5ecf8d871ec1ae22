/*
 * Shows a dialog. The Activity-and-theme constructor keeps the activity and sets the buydialog
 * layout, while the Context-only constructor just stores the context and sets no layout.
 */
package com.lanbezo.makeup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class BuyDialog extends Dialog {
	
	public Activity activity;
	Context context;
	static final int URL_CONNECTION_TIMEOUT = 8000;
	static final int URL_CONNECTION_READ_TIMEOUT = 30000;
	public static final int MSG_DOWNOVER = 2083;
	public Thread mThread;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public BuyDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Setting the layout here, in the constructor, means its views already exist before onCreate
	 * runs.
	 */
	public BuyDialog(Activity someactivity, int theme) {
		super(someactivity, theme);
		activity = someactivity;
		setContentView(R.layout.buydialog);
		
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	
}
