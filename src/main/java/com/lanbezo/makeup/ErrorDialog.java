/*
 * Shows the errordialog layout over a PlayerActivity and ends that activity when the dialog is
 * left, either through its close button or through back.
 */
package com.lanbezo.makeup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class ErrorDialog extends Dialog {

	public PlayerActivity playeractivity;
	Context context;

	@Override
	public void onBackPressed() {
		// Back finishes the activity first, then lets the dialog run its usual back handling.
		playeractivity.finish();
		super.onBackPressed();
	}

	public ErrorDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ErrorDialog(PlayerActivity someactivity, int theme) {
		super(someactivity, theme);
		playeractivity = someactivity;
		setContentView(R.layout.errordialog);
		Button close = (Button) findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The dialog is dismissed before the activity it was built on is finished.
				ErrorDialog.this.dismiss();
				playeractivity.finish();
			}
		});
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
