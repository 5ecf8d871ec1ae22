/*
 * Drives PlayerActivity under Robolectric against a StandInServer over stubs/data. Each test
 * builds the activity from an intent carrying a video id and a title, and reaches the video
 * through ShadowVideoView. Tests fire player callbacks by calling the listeners WukongVideoView
 * registered. They advance the main looper with idle for timers, and read reported events from
 * ShadowLog.
 */
package com.lanbezo.makeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

	StandInServer server;
	ActivityController<PlayerActivity> controller;
	PlayerActivity activity;
	WukongVideoView video;
	ShadowVideoView shadowVideo;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer(new File("stubs/data"));
		server.start();
		// This static flag on MainActivity outlives each activity, so it is reset before every
		// test.
		MainActivity.TAPJOY_PLAY = false;
	}

	@After
	public void tearDown() {
		server.stop();
		// Cleared so the completion test's switch does not reach later tests.
		System.clearProperty("umeng.TAPJOY_SWITCH");
	}

	private void start(String videoId, Bundle state) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
				.putExtra(PlayerActivity.VIDEO_ID, videoId)
				.putExtra(PlayerActivity.PLAY_TITLE, "Smoky eyes");
		controller = Robolectric.buildActivity(PlayerActivity.class, intent);
		// setup(state) hands the saved Bundle through the restore steps of the lifecycle, which
		// the position test relies on.
		controller = state == null ? controller.setup() : controller.setup(state);
		activity = controller.get();
		video = (WukongVideoView) activity.findViewById(R.id.surface_view);
		shadowVideo = shadowOf(video);
	}

	/** Starts the player and waits until a stream plays. */
	private void play(String videoId) throws Exception {
		start(videoId, null);
		// The stream URL is chosen asynchronously, so a set video path is the sign that playback
		// began.
		Wait.until(() -> shadowVideo.getVideoPath() != null);
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static List<String> events() {
		List<String> events = new ArrayList<String>();
		// Reported events are read back from the log lines under this tag, one message string
		// each.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
			events.add(item.msg);
		}
		return events;
	}

	private void error(int what) {
		// The stored listener is the WukongVideoView itself, registered in its constructor. This
		// call therefore runs its onError, which drops the playback state before the activity's
		// listener decides.
		shadowVideo.getOnErrorListener().onError(null, what, 0);
	}

	private int bufferingVisibility() {
		return activity.findViewById(R.id.buffering).getVisibility();
	}

	@Test
	public void playsAReachableStreamWithItsTitle() throws Exception {
		play("XMAKEUP000101");
		assertTrue(shadowVideo.getVideoPath().endsWith("/streams/XMAKEUP000101/a.mp4"));
		assertTrue(video.isPlaying());
		// The controller is read by reflection. Anchoring it again rebuilds the controls, with the
		// title view first in their first child.
		MediaController controller = ReflectionHelpers.getField(video, "mMediaController");
		controller.setAnchorView(video);
		View title = ((ViewGroup) controller.getChildAt(0)).getChildAt(0);
		assertEquals("Smoky eyes", ((TextView) title).getText());
	}

	@Test
	public void withoutAVideoIdThePlayerCloses() {
		start(null, null);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void progressMovesOnceASecondAndTheSpinnerHidesOncePlaying() throws Exception {
		play("XMAKEUP000101");
		assertEquals(View.VISIBLE, bufferingVisibility());
		shadowVideo.setDuration(10000);
		// After one second of idling, the spinner is gone and progress reads 250, that is 2500 of
		// 10000 ms on a scale of 1000.
		video.seekTo(2500);
		idle(1000);
		assertEquals(View.GONE, bufferingVisibility());
		assertEquals(250, ((ProgressBar) activity.findViewById(R.id.mediaalways_progress)).getProgress());
	}

	@Test
	public void aStreamStillAtTheStartAfter15sIsReplacedByTheNext() throws Exception {
		play("XMAKEUP000102");
		// This id's list starts at 2.mp4. With the position still at the start after 15 s, the
		// player moves to 1.mp4, shows the disclaimer and toasts the change.
		assertTrue(shadowVideo.getVideoPath().endsWith("/2.mp4"));
		idle(15000);
		assertTrue(shadowVideo.getVideoPath().endsWith("/1.mp4"));
		assertEquals(activity.getString(R.string.player_settings_disclaimer),
				((TextView) activity.findViewById(R.id.disclaimer)).getText());
		assertEquals(activity.getString(R.string.change_m3u8), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void errorsAreSwallowedThenReplayedOnceThenShown() throws Exception {
		play("XMAKEUP000101");
		error(MediaPlayer.MEDIA_ERROR_UNKNOWN); // a candidate remains
		assertNull(ShadowDialog.getLatestDialog());
		idle(15000); // the list is used up
		error(MediaPlayer.MEDIA_ERROR_UNKNOWN); // replayed
		assertNull(ShadowDialog.getLatestDialog());
		error(MediaPlayer.MEDIA_ERROR_UNKNOWN);
		// Once the list is used up and the stream has been replayed, the next error shows the
		// ErrorDialog, and its close button finishes the activity.
		ErrorDialog dialog = (ErrorDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.close).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aServerDiedErrorShowsTheDialogAtOnceAndBackCloses() throws Exception {
		play("XMAKEUP000101");
		// A server-died error skips both the silent retry and the replay; back on the dialog
		// finishes the activity.
		error(MediaPlayer.MEDIA_ERROR_SERVER_DIED);
		ShadowDialog.getLatestDialog().onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void bufferingShowsTheSpinnerAndIsReported() throws Exception {
		play("XMAKEUP000101");
		// Seeking and then idling a second hides the startup spinner, so the spinner seen next
		// comes from the buffering start.
		video.seekTo(1000);
		idle(1000);
		assertEquals(View.GONE, bufferingVisibility());
		// Calling onInfo directly sets isBuffering before forwarding, and the activity's listener
		// then shows the spinner and starts its animation.
		video.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
		assertEquals(View.VISIBLE, bufferingVisibility());
		assertTrue(video.isBuffering());
		AnimationDrawable spin = (AnimationDrawable) activity.findViewById(R.id.buffering_spin).getBackground();
		assertTrue(spin.isRunning());
		Thread.sleep(300); // the player times a stall by the wall clock
		video.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
		assertEquals(View.GONE, bufferingVisibility());
		assertTrue(events().contains("event buffer_time 0-2"));

		// Pausing the activity reports the session's totals: a buffer_frequency of 1, plus
		// total_buffer_percent and buffer_percent_30 events.
		controller.pause();
		assertTrue(events().contains("event buffer_frequency 1"));
		assertTrue(events().stream().anyMatch(e -> e.startsWith("event total_buffer_percent ")));
		assertTrue(events().stream().anyMatch(e -> e.startsWith("event buffer_percent_30 ")));
	}

	@Test
	public void pausingShowsThePauseDialogWhichResumesOrOpensTheBuyDialog() throws Exception {
		play("XMAKEUP000101");
		// pause sends MEDIA_INFO_PAUSED through onInfo, and the activity's info listener answers
		// with the PauseDialog.
		video.pause();
		ShadowDialog.getLatestDialog().findViewById(R.id.play).performClick();
		assertTrue(video.isPlaying());

		video.pause();
		PauseDialog pause = (PauseDialog) ShadowDialog.getLatestDialog();
		// more dismisses the pause dialog before the activity opens the BuyDialog, which fills the
		// window height.
		pause.findViewById(R.id.more).performClick();
		assertFalse(pause.isShowing());
		BuyDialog buy = (BuyDialog) ShadowDialog.getLatestDialog();
		assertTrue(buy.isShowing());
		assertEquals(WindowManager.LayoutParams.MATCH_PARENT, buy.getWindow().getAttributes().height);
	}

	@Test
	public void completionClosesThePlayerOrAsksForAnAd() throws Exception {
		play("XMAKEUP000101");
		// Completion is fired through the shadow's listener; with the switch property unset, no
		// ad-failure event is logged.
		shadowVideo.getOnCompletionListener().onCompletion(null);
		assertTrue(activity.isFinishing());
		assertFalse(events().contains("event onTapjoyFailed"));

		play("XMAKEUP000101");
		idle(15000);
		error(MediaPlayer.MEDIA_ERROR_UNKNOWN); // replayed
		shadowVideo.getOnCompletionListener().onCompletion(null);
		assertTrue(activity.isFinishing());

		// With the switch on, completion first logs an ad-failure event and then finishes.
		System.setProperty("umeng.TAPJOY_SWITCH", "on");
		play("XMAKEUP000101");
		shadowVideo.getOnCompletionListener().onCompletion(null);
		assertTrue(events().contains("event onTapjoyFailed"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backTwiceClosesThePlayer() throws Exception {
		play("XMAKEUP000101");
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.player_quit_toast), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void homeScreenOffAndALostNetworkCloseThePlayer() throws Exception {
		play("XMAKEUP000101");
		// Leaving through the home key ends the player at once.
		controller.userLeaving();
		assertTrue(activity.isFinishing());

		play("XMAKEUP000101");
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// idle(0) runs the broadcast receivers posted to the main looper without moving the clock.
		idle(0);
		assertTrue(activity.isFinishing());
		assertFalse(video.isPlaying());

		play("XMAKEUP000101");
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is the offline state; the connectivity broadcast then makes the
		// player toast and finish.
		shadowOf(cm).setActiveNetworkInfo(null);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(0);
		assertEquals(activity.getString(R.string.player_network), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void thePlayingPositionIsSavedAndRestored() throws Exception {
		play("XMAKEUP000101");
		Bundle state = new Bundle();
		controller.saveInstanceState(state);
		// No position is saved before prepare. Firing onPrepared through the shadow reaches
		// WukongVideoView.onPrepared, which sets isInPlaybackState. After that, 3000 is saved, and
		// a new activity given that state seeks back to it even for an unknown id.
		assertFalse(state.containsKey(PlayerActivity.PLAYING_POSITION));

		shadowVideo.getOnPreparedListener().onPrepared(null);
		video.seekTo(3000);
		controller.saveInstanceState(state);
		start("XUNKNOWN00000", state);
		assertEquals(3000, video.getCurrentPosition());
	}
}
