/*
 * A grid cell view that inflates the item layout into itself, scales up when it gains focus and
 * scales back when it loses focus. All three constructors go through initView, so the layout is
 * present however the view is built.
 */
package com.lanbezo.makeup;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public class GridViewItem extends FrameLayout{
	private Context mContext;
	private LayoutInflater mInflater;
	private boolean isFocused;
	
	public GridViewItem(Context context){
		super(context);
		mContext = context;
		initView();
	}
	
	public GridViewItem(Context context, AttributeSet attrs){
		super(context, attrs);
		mContext = context;
		initView();
	}
	
	public GridViewItem(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}
	
	private void initView(){
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.activity_main_item, this);
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
	}

	
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect){
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		// Gaining focus grows the cell to 110% over 100 ms. Losing focus returns it to full size
		// in 50 ms, so the shrink is quicker than the grow.
		if(gainFocus){
			enLarge();
		}else {
			toNormal();
		}
	}
	
	/**
	 * The annotation only quiets the API-level lint check; it adds no runtime guard for older
	 * devices.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void enLarge(){
		animate()
			.scaleX(1.1f)
			.scaleY(1.1f)
			.setDuration(100)
			.start();
	}
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void toNormal(){
		// Clearing the listener stops any listener left on this view's animator from firing when
		// the shrink ends.
		animate()
			.scaleX(1f)
			.scaleY(1f)
			.setListener(null)
			.setDuration(50)
			.start();
	}
}
