/*
 * Registers itself as VideoView's prepared, error and info listener so that it can track buffering
 * and playback state. It keeps any outside error or info listener in its own fields and forwards
 * to it after updating that state. pause also pushes MEDIA_INFO_PAUSED through onInfo, with a null
 * player and extra 0, so the info listener sees a pause like any player event.
 */
package com.lanbezo.makeup;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that tells whether it is buffering or in a playback state, and that reports
 * MEDIA_INFO_PAUSED to its info listener when it is paused.
 */
public class WukongVideoView extends VideoView implements
		MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnInfoListener {

	public static final int MEDIA_INFO_PAUSED = 2073;

	private MediaPlayer.OnErrorListener mOnErrorListener;
	private MediaPlayer.OnInfoListener mOnInfoListener;
	private boolean mBuffering = false;
	private boolean mInPlaybackState = false;

	public WukongVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// These calls go to super because this class's own setOnErrorListener and
		// setOnInfoListener only store the outside listener.
		super.setOnPreparedListener(this);
		super.setOnErrorListener(this);
		super.setOnInfoListener(this);
	}

	public boolean isBuffering() {
		return mBuffering;
	}

	/**
	 * True from the moment the stream is prepared until it is stopped or fails.
	 */
	public boolean isInPlaybackState() {
		return mInPlaybackState;
	}

	@Override
	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		mOnErrorListener = l;
	}

	@Override
	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		mOnInfoListener = l;
	}

	@Override
	public void pause() {
		super.pause();
		onInfo(null, MEDIA_INFO_PAUSED, 0);
	}

	@Override
	public void stopPlayback() {
		mInPlaybackState = false;
		super.stopPlayback();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mInPlaybackState = true;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		mInPlaybackState = false;
		// With no outside listener, the error is reported as unhandled.
		return mOnErrorListener != null
				&& mOnErrorListener.onError(mp, what, extra);
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// The codes 1005 and 1006 set and clear mBuffering just as buffering start and end do.
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == 1005) {
			mBuffering = true;
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END
				|| what == 1006) {
			mBuffering = false;
		}
		return mOnInfoListener != null
				&& mOnInfoListener.onInfo(mp, what, extra);
	}
}
