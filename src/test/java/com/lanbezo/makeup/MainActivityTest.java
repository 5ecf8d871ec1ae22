/*
 * Drives MainActivity under Robolectric against a StandInServer over stubs/data, started fresh for
 * each test. The tests cover the first feed, the category buttons that load feeds on focus, the
 * grid cells, and the back, check-in and update paths. Helpers build the activity through its
 * lifecycle, read grid items, colors and drawable sources, and advance the main looper. Background
 * loads are awaited with Wait.until; animation timing uses idle.
 */
package com.lanbezo.makeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbezo.makeup.entity.RssItem;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class MainActivityTest {

	StandInServer server;
	MainActivity activity;
	GridView grid;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer(new File("stubs/data"));
		server.start();
	}

	@After
	public void tearDown() {
		server.stop();
		// Cleared so that a channel set by the update test does not reach later tests in the same
		// JVM.
		System.clearProperty("umeng.UPDATE_CHANNEL");
	}

	private void start() {
		startCreated().start().postCreate(null).resume().visible();
	}

	private ActivityController<MainActivity> startCreated() {
		// Stops after onCreate so a test can inspect the screen before start and resume run;
		// activity and grid are set here for the helpers.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		activity = controller.get();
		grid = (GridView) activity.findViewById(R.id.activity_gridview);
		return controller;
	}

	/** Starts the home screen and waits for the first feed. */
	private void startLoaded() throws Exception {
		start();
		Wait.until(() -> grid.getCount() > 0);
	}

	private String title(int position) {
		// Reads the adapter's RssItem, so it reports the data the grid holds, even for cells not
		// laid out yet.
		return ((RssItem) grid.getAdapter().getItem(position)).getTitle();
	}

	private int textColor(int id) {
		return ((TextView) activity.findViewById(id)).getCurrentTextColor();
	}

	private int color(int id) {
		return activity.getResources().getColor(id);
	}

	private static int resId(Drawable drawable) {
		// Identifies a drawable by the resource it was inflated from, since the drawable has no
		// resource id of its own.
		return shadowOf(drawable).getCreatedFromResId();
	}

	private void idle(long ms) {
		// Advances the main looper's clock by ms and runs what falls due, which drives view
		// animations; it does not wait for other threads.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void homeScreenShowsVersionNamesAndFirstFeed() throws Exception {
		ActivityController<MainActivity> controller = startCreated();
		// Checked before start, so the spinner is seen ahead of the first feed and then seen gone
		// once the grid fills.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.buffering_spin_main).getVisibility());
		controller.start().postCreate(null).resume().visible();
		Wait.until(() -> grid.getCount() > 0);
		assertEquals(View.GONE, activity.findViewById(R.id.buffering_spin_main).getVisibility());
		assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.version)).getText());
		int[] texts = { R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5, R.id.text6 };
		String[] names = { "Eyes", "Lips", "Brows", "Base", "Contour", "Tools" };
		for (int i = 0; i < 6; i++) {
			assertEquals(names[i], ((TextView) activity.findViewById(texts[i])).getText());
		}
		// The third item, Short link sample, is the one the click test shows yielding no video id.
		assertEquals(3, grid.getCount());
		assertEquals("Natural look in five minutes", title(0));
		assertEquals("Short link sample", title(2));
	}

	@Test
	public void withoutNetworkTheButtonsShowAndAToastSaysSo() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what Util.checkConnectivity treats as offline; the buttons
		// still get their names while the grid stays empty.
		shadowOf(cm).setActiveNetworkInfo(null);
		start();
		assertEquals(activity.getString(R.string.intetnet_disconnect_text),
				ShadowToast.getTextOfLatestToast());
		assertEquals("Eyes", ((TextView) activity.findViewById(R.id.text1)).getText());
		assertEquals(0, grid.getCount());
	}

	@Test
	public void oneMalformedEntryDiscardsTheVideoList() {
		start();
		// The second entry lacks address, and that one bad entry makes the whole result null
		// rather than a shorter list; empty text also gives null.
		assertNull(activity.parseJson("[{\"name\": \"Eyes\", \"address\": \"a\"}, {\"name\": \"Lips\"}]"));
		assertNull(activity.parseJson(""));
	}

	@Test
	public void aFocusedButtonIsSelectedAndLoadsItsFeed() throws Exception {
		startLoaded();
		View lips = activity.findViewById(R.id.list_button_two);
		assertTrue(lips.requestFocus());
		// Focus alone selects the button: Lips gets the selected2 background and the item color,
		// and its feed replaces the grid.
		assertEquals(R.drawable.selected2, resId(activity.findViewById(R.id.listpic2).getBackground()));
		assertEquals(color(R.color.list_item_color), textColor(R.id.text2));
		Wait.until(() -> title(0).equals("Matte red lips"));

		// a failed load keeps the grid
		System.setProperty("http.proxyPort", "1");
		assertTrue(activity.findViewById(R.id.list_button_three).requestFocus());
		assertEquals(R.drawable.list2, resId(activity.findViewById(R.id.listpic2).getBackground()));
		assertEquals(color(R.color.list_color), textColor(R.id.text2));
		Wait.until(() -> activity.getString(R.string.txt_result_is_null)
				.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Matte red lips", title(0));
		assertEquals(View.VISIBLE, grid.getVisibility());
	}

	@Test
	public void focusComingBackToTheListGoesToTheButtonLeftWithTheRightKey() throws Exception {
		startLoaded();
		View base = activity.findViewById(R.id.list_button_four);
		base.requestFocus();
		Wait.until(() -> title(0).equals("Foundation for dry skin"));
		// The right key moves focus from Base toward the grid, and Base stays highlighted while
		// the grid holds focus.
		base.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertTrue(grid.requestFocus());
		assertEquals(color(R.color.list_item_color), textColor(R.id.text4));

		// Focus asked for button one lands back on Base, the button left with the right key, so
		// text1 keeps its normal color.
		activity.findViewById(R.id.list_button_one).requestFocus();
		assertTrue(base.isFocused());
		assertEquals(color(R.color.list_item_color), textColor(R.id.text4));
		assertEquals(color(R.color.list_color), textColor(R.id.text1));
	}

	@Test
	public void cellsShowTheirItemAndTheSelectedOneGrows() throws Exception {
		startLoaded();
		idle(100);
		View first = grid.getChildAt(0), second = grid.getChildAt(1);
		// "Natural look in five minutes" is cut to 12 chars plus "...", while "Glow" shows whole;
		// cells alternate item_name_bg1 and item_name_bg2.
		assertEquals("Natural look...", ((TextView) first.findViewById(R.id.item_name)).getText());
		assertEquals("Glow", ((TextView) second.findViewById(R.id.item_name)).getText());
		assertEquals(color(R.color.item_name_bg1),
				((ColorDrawable) first.findViewById(R.id.textviewbg).getBackground()).getColor());
		assertEquals(color(R.color.item_name_bg2),
				((ColorDrawable) second.findViewById(R.id.textviewbg).getBackground()).getColor());
		ImageView pic = (ImageView) first.findViewById(R.id.item_pic);
		Wait.until(() -> pic.getDrawable() != null);
		// The thumbnail arrives asynchronously, hence the wait before checking its 64-pixel
		// intrinsic width.
		assertEquals(64, pic.getDrawable().getIntrinsicWidth());

		grid.setSelection(1);
		// idle(500) lets the grow and shrink animations finish. The selected cell ends at scale
		// 1.1 with the selected background, and the one left behind returns to 1.0 with no
		// background.
		idle(500);
		assertEquals(1.1f, second.getScaleX(), 0.001f);
		assertEquals(R.drawable.selected, resId(second.getBackground()));
		grid.setSelection(2);
		idle(500);
		assertEquals(1.1f, grid.getChildAt(2).getScaleX(), 0.001f);
		assertEquals(1.0f, second.getScaleX(), 0.001f);
		assertNull(second.getBackground());

		// a thumbnail the server lacks gives the placeholder
		activity.findViewById(R.id.list_button_one).requestFocus();
		// Waiting for the Eyes feed's first title ensures its cells have replaced the old ones
		// before the third cell is read.
		Wait.until(() -> title(0).equals("Smoky eyes for the evening"));
		idle(100);
		ImageView missing = (ImageView) grid.getChildAt(2).findViewById(R.id.item_pic);
		Wait.until(() -> missing.getDrawable() != null);
		assertEquals(R.drawable.item_placeholder, resId(missing.getDrawable()));
	}

	@Test
	public void clickingACellOpensThePlayerWithTheVideoId() throws Exception {
		startLoaded();
		idle(100);
		// Cell 0's link gives the id XMAKEUP000101, which is sent to PlayerActivity as VIDEO_ID.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("XMAKEUP000101", started.getStringExtra(PlayerActivity.VIDEO_ID));

		// The third item's short link yields no id, so nothing starts and the url-error toast
		// shows.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(activity.getString(R.string.txt_get_url_error), ShadowToast.getTextOfLatestToast());

		// a feed left for the next button before it shows never stands behind the grid
		activity.findViewById(R.id.list_button_two).requestFocus();
		// The real-time pause lets the Lips fetch run while the grid still shows the first feed,
		// and then the Brows fetch fails. Clicking cell 0 must still give XMAKEUP000101, the first
		// feed's first id, so the click reads what the grid shows.
		Thread.sleep(1000);
		System.setProperty("http.proxyPort", "1");
		activity.findViewById(R.id.list_button_three).requestFocus();
		Wait.until(() -> activity.getString(R.string.txt_result_is_null)
				.equals(ShadowToast.getTextOfLatestToast()));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals("XMAKEUP000101",
				shadowOf(activity).getNextStartedActivity().getStringExtra(PlayerActivity.VIDEO_ID));
	}

	@Test
	public void backAsksBeforeQuitting() throws Exception {
		start();
		activity.onBackPressed();
		MengDialog dialog = (MengDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.close).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void checkInOpensItsScreenInsteadOfTheHomeScreen() {
		start();
		activity.findViewById(R.id.punch_card).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(PunchCardActivity.class.getName(), started.getComponent().getClassName());
		// The check-in button also finishes the home screen, so it is not left underneath
		// PunchCardActivity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theUpdateCheckRunsOnlyForAListedChannel() {
		// The property holds a newline-separated channel list matched per whole line: local2
		// matches nothing and logs no update check, while a line reading local gives one. The logs
		// build up across both starts, so the count of 1 comes from the second start alone.
		System.setProperty("umeng.UPDATE_CHANNEL", "other\nlocal2");
		start();
		assertTrue(ShadowLog.getLogsForTag("UmengUpdateAgent").isEmpty());
		System.setProperty("umeng.UPDATE_CHANNEL", "other\nlocal");
		start();
		assertEquals(1, ShadowLog.getLogsForTag("UmengUpdateAgent").size());
	}

	@Test
	public void gridViewItemGrowsOnFocusAndShrinksBack() {
		start();
		// A standalone GridViewItem placed beside the grid tests its own focus animation, apart
		// from the adapter.
		GridViewItem item = new GridViewItem(activity);
		item.setFocusable(true);
		((ViewGroup) grid.getParent()).addView(item);
		assertTrue(item.requestFocus());
		idle(150);
		assertEquals(1.1f, item.getScaleX(), 0.001f);
		activity.findViewById(R.id.list_button_one).requestFocus();
		idle(100);
		assertEquals(1.0f, item.getScaleY(), 0.001f);
		assertTrue(item.findViewById(R.id.item_name) instanceof TextView);
	}
}
