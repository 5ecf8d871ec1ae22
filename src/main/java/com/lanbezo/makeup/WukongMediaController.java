/*
 * Keeps the title in mTitle so that setTitle works before any anchor exists. Each time
 * setAnchorView rebuilds the controls, it puts a fresh TextView holding the title first inside the
 * controller's first child.
 */
package com.lanbezo.makeup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.TextView;

/**
 * A MediaController that shows the video's title above its controls.
 */
public class WukongMediaController extends MediaController {

	private String mTitle;
	private TextView mTitleView;

	public WukongMediaController(Context context, boolean useFastForward) {
		super(context, useFastForward);
	}

	public void setTitle(String title) {
		mTitle = title;
		// Null until the first setAnchorView; until then the title is only stored, and it is
		// applied when the view is made.
		if (mTitleView != null) {
			mTitleView.setText(title);
		}
	}

	/**
	 * The controls are built anew for each anchor, so the title goes in each time.
	 */
	@Override
	public void setAnchorView(View view) {
		super.setAnchorView(view);
		mTitleView = new TextView(getContext());
		mTitleView.setText(mTitle);
		((ViewGroup) getChildAt(0)).addView(mTitleView, 0);
	}
}
