/*
 * Dialog over PlayerActivity whose two buttons both dismiss it first. play resumes the activity's
 * mVideoView, and more calls the activity's more(), which PlayerActivityTest shows opening a
 * BuyDialog.
 */
package com.lanbezo.makeup;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

/**
 * Shown when the video is paused: resume playback, or see more in the buy dialog.
 */
public class PauseDialog extends Dialog {

	public PlayerActivity playeractivity;

	public PauseDialog(PlayerActivity someactivity, int theme) {
		super(someactivity, theme);
		playeractivity = someactivity;
		setContentView(R.layout.pausedialog);
		Button play = (Button) findViewById(R.id.play);
		Button more = (Button) findViewById(R.id.more);
		play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PauseDialog.this.dismiss();
				playeractivity.mVideoView.start();
			}
		});
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PauseDialog.this.dismiss();
				playeractivity.more();
			}
		});
		// Gives play the first focus, so a D-pad confirm resumes playback.
		play.requestFocus();
	}
}
