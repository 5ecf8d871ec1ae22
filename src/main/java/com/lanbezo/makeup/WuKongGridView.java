/*
 * Adds nothing to GridView; the (Context, AttributeSet) constructor is what lets a layout inflate
 * it.
 */
package com.lanbezo.makeup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The home screen's video grid.
 */
public class WuKongGridView extends GridView {

	public WuKongGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
