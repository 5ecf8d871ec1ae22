/*
 * Plays one video named by the launch intent, choosing among candidate stream URLs and reporting
 * playback and buffering statistics through MobclickAgent. onCreate starts FetchStreamTask, which
 * downloads a JSON array of stream URLs and hands it to SelectStreamTask. That task probes each
 * URL over HTTP and plays the first entry of the reachable list. A Handler loop polls progress
 * every second and, at 15 seconds, moves to the next stream if playback has barely started.
 * mLastPosition is shared by the poller and both play methods, so a switched or replayed stream
 * resumes where the last one stopped. A stream that completes without an error leads to a
 * full-screen ad or to finish, depending on a remote switch.
 */
package com.lanbezo.makeup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyConnectNotifier;
import com.tapjoy.TapjoyFullScreenAdNotifier;
import com.tapjoy.TapjoyVideoNotifier;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;

/**
 * videoPlay registers this activity as the view's completion and info listener, so onCompletion
 * and onInfo run only after the first stream starts.
 */
public class PlayerActivity extends Activity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnInfoListener {
	public ImageView mErweima;
	ScreenStatReceiver screenStatReceiver;
	public WukongVideoView mVideoView;
	public TextView mDisclaimer;
	/**
	 * Set in onCreate, so sendTotalTimeStatistics measures the whole session from here, including
	 * the time spent fetching and probing streams.
	 */
	private long mStartTime = 0;
	/**
	 * Counts buffering starts seen in onInfo; onResume resets it and onPause reports it when
	 * nonzero.
	 */
	private int mBufferFrequency = 0;
	/**
	 * Start of the open buffering stall, or 0 when none is open; sendBufferTime treats 0 as
	 * nothing to report.
	 */
	private long mBufferStartTime = 0;
	/**
	 * Milliseconds summed by sendBufferTime, where every stall counts as at least 1000 ms.
	 */
	private long mTotalBufferingTime = 0;
	/**
	 * Allows one replay of the current stream from onError before the error dialog is shown.
	 */
	private int mRetryTimes = 0;

	private Toast mQuitToast;

	public static final String PLAY_URI_API = "com.wukongtv.player.stream_api";
	public static final String PLAY_TITLE = "com.wukongtv.player.stream_title";
	public static final String PLAYING_POSITION = "com.wukongtv.player.playing_progress";
	public static final String PLAY_IS_FIRST_BUFFERED = "com.wukongtv.player.is_first_buffered";
	public static final String VIDEO_ID = "com.wukongtv.player.videoid";

	private static final int BACK_PRESSED_INTERVAL = 2500;
	public static final int MSG_CHECK = 2081;
	public static final int MSG_CHANGE_VIDEO = 293;
	public ProgressBar mAlwaysProgress;
	private Handler mDelayHandler;
	/**
	 * Filled from the online config in each onCreate and compared with "on" in onCompletion.
	 */
	static String TAPJOY_SWITCH = null;// 判定这个参数是否已经获取到，判定下次是否跳转Tapjoy页面的位置
	private View mBufferingIcon;
	private ImageView mBufferingSpin;
	private TextView mBufferingText;
	private boolean mBufferingShowing;
	private String mApi;
	private String mCurrentStream;
	private String mTitle;
	boolean isFirstBuffered;
	boolean mPlayed = false;
	/**
	 * The poller overwrites this every second, and videoPlay and rePlay seek to it, so a new
	 * stream picks up near the old position.
	 */
	int mLastPosition = 0;
	private List<String> mVideoPlayList = new ArrayList<String>(); // 当前播放列表
	/**
	 * Only ever grows; once it reaches the list size, onError stops deferring to stream switching
	 * and tries a replay instead.
	 */
	private int mCurrentIndex = 0; // 当前播放的下标
	private boolean isOnError = false;
	/**
	 * Written by FetchStreamTask on its worker thread; it stays null when the JSON fails to parse
	 * before the array is allocated.
	 */
	private String[] results = null;

	@SuppressLint({ "ShowToast", "NewApi" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_videoview);

		// Tapjoy相关的代码
		ApplicationInfo appInfo = null;
		try {
			appInfo = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (Exception e) {

		}
		// The ad SDK id and key are read from the application meta-data in the manifest.
		String tapjoyId = appInfo.metaData.getString("Tapjoy_Id");
		String tapjoyKey = appInfo.metaData.getString("Tapjoy_Key");

		// 连接Tapjoy服务器，预取广告
		Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
		TapjoyConnect.requestTapjoyConnect(this, tapjoyId, tapjoyKey,
				connectFlags, new TapjoyConnectNotifier() {
					@Override
					public void connectSuccess() {
						onConnectSuccess();
					}

					@Override
					public void connectFail() {

					}
				});
		screenStatReceiver = new ScreenStatReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Unregistered in onDestroy; ScreenStatReceiver ends the activity when the screen turns
		// off or connectivity is lost.
		registerReceiver(screenStatReceiver, intentFilter);

		mAlwaysProgress = (ProgressBar) findViewById(R.id.mediaalways_progress);
		mErweima = (ImageView) findViewById(R.id.erweima);
		mDisclaimer = (TextView) findViewById(R.id.disclaimer);

		// Progress is kept in thousandths, so the poller maps position over duration onto 0 to
		// 1000.
		mAlwaysProgress.setMax(1000);
		mVideoView = (WukongVideoView) findViewById(R.id.surface_view);

		mBufferingIcon = findViewById(R.id.buffering);
		mBufferingSpin = (ImageView) findViewById(R.id.buffering_spin);

		Intent i = this.getIntent();
		/* 是否需要首次缓冲 */
		isFirstBuffered = i.getBooleanExtra(PLAY_IS_FIRST_BUFFERED, false);
		mTitle = i.getStringExtra(PLAY_TITLE);
		if (mTitle == null) {
			mTitle = "";
		}
		String urlId = i.getStringExtra(VIDEO_ID);
		// finish only schedules closing, so onCreate keeps running; the null check below keeps the
		// fetch from starting with a null id.
		if (TextUtils.isEmpty(urlId)) {
			finish();
		}
		String url = "http://config.player.example/adapter2.php?vid=" + urlId
				+ "&type=mp4";
		if (!Build.MODEL.equals("M310")) {
			if (urlId != null) {
				new FetchStreamTask().execute(url);
			}
		}

		mQuitToast = Toast.makeText(this, R.string.player_quit_toast,
				Toast.LENGTH_SHORT);
		mQuitToast.setGravity(Gravity.CENTER, 0, 0);

		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Setting this makes onCompletion ignore the completion that can follow an error.
				// videoPlay and rePlay clear it again.
				isOnError = true;
				// Errors other than server death are absorbed while the list still has an entry at
				// mCurrentIndex, letting MSG_CHANGE_VIDEO switch streams. With 3 streams and index
				// 0 the error is swallowed; after the index reaches 3, one replay is tried, and
				// the next error shows the dialog.
				if (what != MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
					if (mCurrentIndex < mVideoPlayList.size()) {
						return true;
					} else if (mRetryTimes < 1) {
						mRetryTimes++;
						if (mCurrentStream != null) {
							rePlay(mCurrentStream);
						}
						MobclickAgent.onEvent(PlayerActivity.this, "retry",
								mRetryTimes);
						mDisclaimer.setText(null);
						return true;
					}
				}
				String errorWhat = what + "|" + extra;
				MobclickAgent.onEvent(PlayerActivity.this, "error", errorWhat);
				MobclickAgent.onEvent(PlayerActivity.this, "error_drama", mTitle);
				final ErrorDialog errorDialog = new ErrorDialog(
						PlayerActivity.this, R.style.error);
				errorDialog.show();
				return true;
			}
		});

		mBufferingText = (TextView) findViewById(R.id.buffering_text);
		showBufferingAnimation(true);
		mStartTime = System.currentTimeMillis();
		mDelayHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == MSG_CHECK) {
					// A position that grew since the last tick while not buffering proves real
					// playback, which marks mPlayed for onPause and hides the spinner.
					if (mVideoView.isPlaying() && !mVideoView.isBuffering()) {
						if (mVideoView.getCurrentPosition() > mLastPosition) {
							if (!mPlayed) {
								mPlayed = true;
							}
							showBufferingAnimation(false);
						}
					}
					int position = mVideoView.getCurrentPosition(); // 获取当前播放进度
					mLastPosition = position;
					int duration = mVideoView.getDuration(); // 获取该片源的总进度
					if (mAlwaysProgress != null) { // 设置进度条的主要进度，表示当前的播放位置
						if (duration > 0) {
							// Computed in long so 1000 times a long position cannot overflow int;
							// for example 30000 ms of 120000 ms gives 250.
							long pos = 1000L * position / duration;
							mAlwaysProgress.setProgress((int) pos);
						}
					}
					// Each MSG_CHECK schedules the next, keeping a one-second poll alive until
					// onCompletion or onDestroy removes the messages.
					mDelayHandler.sendEmptyMessageDelayed(MSG_CHECK, 1000);
					return true;
				} else if (msg.what == MSG_CHANGE_VIDEO
						&& mVideoView.getCurrentPosition() < 500) {
					// With streams [c, a] and index 0, the first check moves to a, and the next
					// one takes the index to 2, past the end, so nothing plays.
					mCurrentIndex++;
					if (mCurrentIndex < mVideoPlayList.size()) {
						videoPlay(mVideoPlayList.get(mCurrentIndex)); // 播放下一条
						mDelayHandler.sendEmptyMessageDelayed(
								MSG_CHANGE_VIDEO, 15000); // 继续开启轮询
						mDelayHandler.sendEmptyMessageDelayed(MSG_CHECK, 1000); // 继续开启轮询
					}
					// The disclaimer and toast appear on every handled switch check, even when no
					// next stream exists.
					mDisclaimer.setText(getResources().getString(
							R.string.player_settings_disclaimer));
					Toast.makeText(PlayerActivity.this, R.string.change_m3u8,
							Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		});
		// Both timers run from onCreate, so the 15-second switch window includes the time spent
		// fetching and probing streams.
		mDelayHandler.sendEmptyMessageDelayed(MSG_CHECK, 1000);
		mDelayHandler.sendEmptyMessageDelayed(MSG_CHANGE_VIDEO, 15000);
		mRetryTimes = 0;

		TAPJOY_SWITCH = MobclickAgent.getConfigParams(this, "TAPJOY_SWITCH");
		// Prefetches a full-screen ad only when none is ready; success sets
		// MainActivity.TAPJOY_PLAY so onTapjoy can show it at once.
		if (!MainActivity.TAPJOY_PLAY) {
			MobclickAgent.onEvent(this, "TapjoyReadyStart"); // 其需要它的调用才去获取广告
			TapjoyConnect.getTapjoyConnectInstance().getFullScreenAd(
					new TapjoyFullScreenAdNotifier() {
						@Override
						public void getFullScreenAdResponseFailed(int error) {
							MobclickAgent.onEvent(PlayerActivity.this,
									"TapjoyReadyFalse");
						}

						@Override
						public void getFullScreenAdResponse() {
							MainActivity.TAPJOY_PLAY = true;
							MobclickAgent.onEvent(PlayerActivity.this,
									"TapjoyReadytrue");
						}
					});
		}
	}

	/**
	 * Unlike rePlay, this attaches a fresh controller and both listeners to the view.
	 */
	public void videoPlay(String uri) {
		isOnError = false;
		mCurrentStream = uri;
		mVideoView.setVideoPath(uri);
		WukongMediaController c = new WukongMediaController(this, false);
		mVideoView.setMediaController(c);
		c.setTitle(mTitle);
		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnInfoListener(this);
		mVideoView.requestFocus();
		mVideoView.seekTo(mLastPosition);
		mVideoView.start();
	}

	/**
	 * Unlike videoPlay, this keeps the existing controller and listeners. It clears isOnError, so
	 * the replayed stream closes the player when it ends.
	 */
	public void rePlay(String uri) {
		isOnError = false;
		mVideoView.setVideoPath(uri);
		mVideoView.requestFocus();
		mVideoView.seekTo(mLastPosition);
		mVideoView.start();
	}

	@Override
	protected void onDestroy() {
		// Removing both message types stops the poll and switch loops from touching the view after
		// the activity is gone.
		if (screenStatReceiver != null) {
			unregisterReceiver(screenStatReceiver);
		}
		mDelayHandler.removeMessages(MSG_CHECK);
		mDelayHandler.removeMessages(MSG_CHANGE_VIDEO);

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Closes any open stall first so its duration is counted before the totals are reported.
		sendBufferTime();
		String bufferFrequency = String.valueOf(mBufferFrequency);
		if (mBufferFrequency != 0) {
			MobclickAgent.onEvent(this, "buffer_frequency", bufferFrequency);
		}

		if (mPlayed) {
			sendTotalTimeStatistics();
		}
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onUserLeaveHint() {
		// Leaving through Home ends the activity, so playback does not resume when the user
		// returns.
		if (!this.isFinishing()) {
			this.finish();
		}
		super.onUserLeaveHint();
	}

	private void sendTotalTimeStatistics() {
		// The quota is buffering time as a percent of session time: 3000 ms over 20000 ms gives
		// 15, reported as total and in the 30-second bucket.
		long currentPlayingDuration = System.currentTimeMillis() - mStartTime;
		long bufferingTimeQuota = 0;
		if (0 != currentPlayingDuration) {
			bufferingTimeQuota = mTotalBufferingTime * 100
					/ currentPlayingDuration;
			MobclickAgent.onEvent(this, "total_buffer_percent",
					String.valueOf(bufferingTimeQuota));
		}

		// Sessions of 60 seconds or more report only the total percent.
		if (currentPlayingDuration < 30000) {
			MobclickAgent.onEvent(this, "buffer_percent_30",
					String.valueOf(bufferingTimeQuota));
		} else if (currentPlayingDuration < 60000) {
			MobclickAgent.onEvent(this, "buffer_percent_60",
					String.valueOf(bufferingTimeQuota));
		}
	}

	@Override
	protected void onResume() {
		TapjoyConnect.getTapjoyConnectInstance().appResume();
		super.onResume();
		MobclickAgent.onResume(this);
		// Counting restarts at each resume, so each pause reports only the stalls since the last
		// resume.
		mBufferFrequency = 0;
	}

	private long currentBackPressedTime = 0;

	@Override
	public void onBackPressed() {
		// Needs two presses within 2500 ms; a press at 0 shows the toast, one at 2000 finishes,
		// one at 3000 instead shows the toast and restarts the window.
		if (System.currentTimeMillis() - currentBackPressedTime > BACK_PRESSED_INTERVAL) {
			currentBackPressedTime = System.currentTimeMillis();
			mQuitToast.show();
		} else {
			finish();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// A saved position of 0 is treated as nothing saved, so no seek happens.
		if (savedInstanceState != null) {
			int playingPosition = savedInstanceState.getInt(PLAYING_POSITION,
					0);
			if (playingPosition != 0 && mVideoView != null) {
				mVideoView.seekTo(playingPosition);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The position is saved only when the view is in a playback state.
		if (mVideoView != null && mVideoView.isInPlaybackState()) {
			outState.putInt(PLAYING_POSITION, mVideoView.getCurrentPosition());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Completions that follow an error are ignored, so a failed stream neither shows the ad
		// nor closes the activity.
		if (!isOnError) {
			MobclickAgent.onEvent(this, "onCompletion");
			if (mVideoView != null) {
				mVideoView.stopPlayback();
			}
			if (mDelayHandler != null) {
				// Clearing every message stops both loops before the ad or finish.
				mDelayHandler.removeCallbacksAndMessages(null);
			}
			// The switch value is trimmed and compared without case, so " ON " also selects the
			// ad.
			if (TAPJOY_SWITCH.toLowerCase().trim().equals("on")) {
				Log.v("PLAYER_LOG", "TAPJOY");
				onTapjoy();
			} else {
				finish();
			}
		}
	}

	/**
	 * Shows the prefetched ad when one is ready; otherwise it requests one, showing it on arrival
	 * and finishing on failure.
	 */
	public void onTapjoy() {
		Log.v("TAPJOY_LOG", "TapJoy Start");
		if (MainActivity.TAPJOY_PLAY) {
			TapjoyConnect.getTapjoyConnectInstance().showFullScreenAd();
			MobclickAgent.onEvent(this, "TapjoyReady");
		} else {
			MobclickAgent.onEvent(this, "onTapjoyNow");
			TapjoyConnect.getTapjoyConnectInstance().getFullScreenAd(
					new TapjoyFullScreenAdNotifier() {
						@Override
						public void getFullScreenAdResponseFailed(int error) {
							MobclickAgent
									.onEvent(PlayerActivity.this, "onTapjoyFailed");
							finish();
						}

						@Override
						public void getFullScreenAdResponse() {
							TapjoyConnect.getTapjoyConnectInstance()
									.showFullScreenAd();// 显示普通插屏广告

							MobclickAgent
									.onEvent(PlayerActivity.this, "onTapjoyScreen");
						}
					});
		}
		// Cleared right after the show or request is made, before any callback arrives, so each
		// ready ad is used once.
		MainActivity.TAPJOY_PLAY = false; // 广告只能够显示一次，不论用户是否看到
	}

	/**
	 * Declares pause and start callbacks for a key-handling listener.
	 */
	public interface OnKeyDownCallback {
		void videoPauseCallback();

		void videoStartCallback();
	}

	/**
	 * Called from the connect-success callback in onCreate; only the completion of a rewarded
	 * video is reported.
	 */
	public void onConnectSuccess() {
		// 激励视频回调方法
		TapjoyConnect.getTapjoyConnectInstance().setVideoNotifier(
				new TapjoyVideoNotifier() {
					@Override
					public void videoStart() {
					}

					@Override
					public void videoError(int error) {
					}

					@Override
					public void videoComplete() {
						// The report runs on a background thread after a 100 ms pause, off the
						// thread that delivered the callback.
						AsyncTask.execute(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								MobclickAgent
										.onEvent(PlayerActivity.this, "onTapjoyEnd");
							}
						});
					}
				});
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		
		// PauseDialog is shown whenever the view reports its own paused state.
		case WukongVideoView.MEDIA_INFO_PAUSED:
			final PauseDialog pauseDialog = new PauseDialog(this,
					R.style.pause);
			pauseDialog.show();
			MobclickAgent.onEvent(this, "pause_dialog");
			break;

		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
		// This code is handled the same as a buffering start.
		case 1005: // 冻结
			mBufferFrequency++;
			mBufferStartTime = System.currentTimeMillis();
			showBufferingAnimation(true);
			break;

		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
		// This code is handled the same as a buffering end.
		case 1006: // 冻结恢复
			sendBufferTime();
			showBufferingAnimation(false);
			mBufferingText.setText(R.string.player_buffering_text);
			break;
		}
		return false;
	}

	private void sendBufferTime() {
		// Each stall is bucketed by length: 3500 ms falls in "2-5", and 400 ms falls in "0-2".
		if (mBufferStartTime != 0) {
			long bufferTime = System.currentTimeMillis() - mBufferStartTime;
			if (bufferTime > 0 && bufferTime <= 2000) {
				MobclickAgent.onEvent(this, "buffer_time", "0-2");
			} else if (bufferTime > 2000 && bufferTime <= 5000) {
				MobclickAgent.onEvent(this, "buffer_time", "2-5");
			} else if (bufferTime > 5000 && bufferTime <= 10000) {
				MobclickAgent.onEvent(this, "buffer_time", "5-10");
			} else if (bufferTime > 10000 && bufferTime <= 15000) {
				MobclickAgent.onEvent(this, "buffer_time", "10-15");
			} else {
				MobclickAgent.onEvent(this, "buffer_time", "15~");
			}
			// Short stalls count as one second in the total, so 400 ms adds 1000 to
			// mTotalBufferingTime.
			if (bufferTime < 1000) {
				bufferTime = 1000;
			}
			mTotalBufferingTime += bufferTime;
			mBufferStartTime = 0;
		}
	}

	/**
	 * Acts only when the requested state differs from mBufferingShowing, so repeated calls from
	 * the poller do nothing.
	 */
	private void showBufferingAnimation(boolean show) {
		if (show != mBufferingShowing) {
			if (show) {
				mAlwaysProgress.setVisibility(View.INVISIBLE);
				mErweima.setVisibility(View.INVISIBLE);
				mDisclaimer.setVisibility(View.INVISIBLE);
				mBufferingIcon.setVisibility(View.VISIBLE);
				// The spinner's background must be an AnimationDrawable for this cast to succeed.
				AnimationDrawable animationDrawable = (AnimationDrawable) mBufferingSpin
						.getBackground();
				animationDrawable.start();
			} else {
				mAlwaysProgress.setVisibility(View.VISIBLE);
				mErweima.setVisibility(View.VISIBLE);
				mDisclaimer.setVisibility(View.VISIBLE);
				mBufferingSpin.clearAnimation();
				mBufferingIcon.setVisibility(View.GONE);
			}
			mBufferingShowing = show;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Centre key returns focus to the video view, then default handling still runs.
		case KeyEvent.KEYCODE_DPAD_CENTER:
			mVideoView.requestFocus();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Window attributes are changed after show, making the buy dialog wrap its content in width
	 * and fill the screen height.
	 */
	public void more() {
		MobclickAgent.onEvent(this, "goumai_dialog");
		final BuyDialog buyDialog = new BuyDialog(this, R.style.dialog);
		buyDialog.show();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window w = buyDialog.getWindow();
		lp.copyFrom(w.getAttributes());
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		w.setAttributes(lp);
	}

	/**
	 * Probes the candidate URLs one after another on a worker thread and plays from the reachable
	 * ones.
	 */
	class SelectStreamTask extends AsyncTask<String, Void, String> {
		List<String> canPlayList;

		/**
		 * Only a 200 response with an entity marks a URL available. Another status, a missing
		 * entity or an exception leaves it unavailable.
		 */
		public boolean requestDetect(String url) {
			boolean isAvailable = false;
			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParams = httpclient.getParams();
			// Connecting may take 5 seconds and reading 30 seconds per URL, so a long list of slow
			// hosts delays playback.
			HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
			HttpConnectionParams.setSoTimeout(httpParams, 30000);
			HttpGet httpget = new HttpGet(url);
			try {
				HttpResponse httpresponse = httpclient.execute(httpget);
				HttpEntity entity = httpresponse.getEntity();
				if (entity != null
						&& (httpresponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)) {
					// The body is closed unread; only the status and the presence of an entity
					// decide.
					InputStream instream = entity.getContent();
					instream.close();
					isAvailable = true;
				}
			} catch (Exception e) {
				isAvailable = false;
			} finally {
				httpclient.getConnectionManager().shutdown();
			}
			return isAvailable;
		}

		@Override
		protected String doInBackground(String... params) {
			canPlayList = new ArrayList<String>();
			for (int i = 0; i < params.length; i++) {
				if (requestDetect(params[i])) {
					// Inserting at the front reverses the order: candidates [a, b, c] with b down
					// give [c, a], and c plays first.
					canPlayList.add(0, params[i]);
				}
			}

			// The result is unused; onPostExecute reads canPlayList instead.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (canPlayList != null && canPlayList.size() > 0) {
				Log.v("PLAYER_LOG", "canPlayList第一条数据" + canPlayList.get(0));
				Log.v("PLAYER_LOG", "canPlayList的长度" + canPlayList.size());
				// videoPlay and the list assignment both run on the main thread, so the poller
				// never sees the list half set.
				videoPlay(canPlayList.get(0));
				mVideoPlayList = canPlayList;
			}
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
	}

	/**
	 * Fetches the stream list as a JSON array of strings from the URL built in onCreate.
	 */
	class FetchStreamTask extends AsyncTask<String, Void, String[]> {

		@Override
		protected String[] doInBackground(String... params) {
			String url = params[0];
			String json = SimpleHttpClient.get(url);
			try {
				JSONArray streamArray = new JSONArray(json);
				int length = streamArray.length();
				results = new String[length];
				for (int i = 0; i < length; i++) {
					results[i] = streamArray.getString(i);
				}
			} catch (Exception e) {
				// ignore
			}
			return results;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// An empty or missing list starts no probe, so the spinner stays up with nothing
			// playing.
			if (result != null && result.length > 0) {
				new SelectStreamTask().execute(result);
			}
		}
	}

	/**
	 * Registered in onCreate for screen on, screen off and connectivity changes.
	 */
	public class ScreenStatReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Turning the screen off pauses and ends the activity; turning it on does nothing.
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				mVideoView.pause();
				finish();
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			} else if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				// When Util.checkConnectivity reports no network, a toast is shown and the
				// activity finishes.
				if (!Util.checkConnectivity(context)) {
					Toast.makeText(getApplicationContext(), R.string.player_network,
							Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		}
	}

}
