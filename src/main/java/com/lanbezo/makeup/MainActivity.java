/*
 * Main screen that shows six list buttons beside a grid of video items loaded from an RSS feed.
 * onCreate reads the local video.json into mVideoLists to label the buttons, then starts a
 * MissRssTask on the address from firstload.json. Choosing a button cancels the running task and
 * starts one for that entry's address. Each task parses the feed off the main thread, then on the
 * main thread stores it in rssFeed and fills the GridViewAdapter; item clicks read that feed to
 * start PlayerActivity with an id cut from the item link. The focus and key listeners share
 * lastListView, lastListId and lastPosition to keep the selected look of buttons and grid items in
 * step.
 */
package com.lanbezo.makeup;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbezo.makeup.Utls.JsonUtil;
import com.lanbezo.makeup.entity.RssFeed;
import com.lanbezo.makeup.entity.VideoList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class MainActivity extends Activity implements View.OnKeyListener {

	static boolean TAPJOY_PLAY = false; // tapjoy控制开关

	private TextView mVersion; // 版本号控件
	private ImageView mBufferingSpin, mAnimationImg; // 进度条

	private GridViewAdapter adapter;
	/**
	 * Set only from a completed task in onPostExecute, and null until the first feed arrives.
	 */
	private RssFeed rssFeed; // 获取的Rss内容
	private WuKongGridView mGridView; // 视频列表

	private MissRssTask mMissRssTask;

	private DisplayImageOptions mOptions;

	private String realLoadUrl; // 当前从服务器加载的视频内容
	private ArrayList<VideoList> mVideoLists; // 视频列表
	private String umengChannel; // 友盟渠道

	private LinearLayout btnOne, btnTwo, btnThree, btnFour, btnFive, btnSix;
	private ImageView pic1, pic2, pic3, pic4, pic5, pic6;
	private TextView text1, text2, text3, text4, text5, text6;
	/**
	 * The button the right key was last pressed on. With lastListId it lets focusChangeListener
	 * send focus back to that button when focus returns to the list; both are reset to null and -1
	 * once used.
	 */
	private LinearLayout lastListView = null;
	private int lastListId = -1;
	/**
	 * Grid position that is currently enlarged, or -1 before any item is selected. onItemSelected
	 * shrinks that item before storing the new position.
	 */
	private int lastPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mVersion = (TextView) findViewById(R.id.version);
		mVersion.setText(getResources().getString(R.string.version)
				+ getVersion(this));

		mBufferingSpin = (ImageView) findViewById(R.id.buffering_spin_main);
		mAnimationImg = (ImageView) findViewById(R.id.anim_1);

		btnOne = (LinearLayout) findViewById(R.id.list_button_one);
		btnTwo = (LinearLayout) findViewById(R.id.list_button_two);
		btnThree = (LinearLayout) findViewById(R.id.list_button_three);
		btnFour = (LinearLayout) findViewById(R.id.list_button_four);
		btnFive = (LinearLayout) findViewById(R.id.list_button_five);
		btnSix = (LinearLayout) findViewById(R.id.list_button_six);

		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text4 = (TextView) findViewById(R.id.text4);
		text5 = (TextView) findViewById(R.id.text5);
		text6 = (TextView) findViewById(R.id.text6);
		pic1 = (ImageView) findViewById(R.id.listpic1);
		pic2 = (ImageView) findViewById(R.id.listpic2);
		pic3 = (ImageView) findViewById(R.id.listpic3);
		pic4 = (ImageView) findViewById(R.id.listpic4);
		pic5 = (ImageView) findViewById(R.id.listpic5);
		pic6 = (ImageView) findViewById(R.id.listpic6);

		// umeng后台获取渠道
		MobclickAgent.updateOnlineConfig(this);

		// 开启友盟的debug模式
		MobclickAgent.setDebugMode(true);

		// 获取渠道信息
		ApplicationInfo appInfo = null;
		try {
			appInfo = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		umengChannel = appInfo.metaData.getString("UMENG_CHANNEL");

		// 存放在数据中的渠道信息
		String hideChannel = MobclickAgent.getConfigParams(this,
				"UPDATE_CHANNEL");
		boolean umengMark = false;// 渠道号是否存在的标签
		// The online parameter is read as one channel name per line, and the update check below
		// runs only when the manifest channel, lowercased and trimmed, equals one of those lines
		// exactly. For example, channel "Store" with lines "store" and "other" matches the first
		// line and starts the update. A line with trailing spaces would not match, because only
		// the channel side is trimmed.
		String[] umengArray = hideChannel.split(System
				.getProperty("line.separator"));
		boolean isListed = false;
		for (int i = 0; i < umengArray.length; i++) {
			if (umengChannel.toLowerCase().trim().equals(umengArray[i])) {
				isListed = true;
			}
		}
		Log.v("MANDY", "isExit" + isListed);
		if (!isListed) {
			umengMark = true;
		}
		Log.v("MANDY", umengMark + "uMENGmARK");
		Log.v("MANDY", umengChannel + "umeng");
		if (!umengMark) {
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			UmengUpdateAgent.update(this);// 启动更新
		}

		// 加载视图
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// ImageLoader was initialised just above because initView passes its instance to the
		// grid's PauseOnScrollListener. initView also builds mOptions and mGridView, which the
		// adapter and listeners below need.
		initView();

		// 获取首次加载视频的json文件，有网络时加载
		if (isOpenNetWork()) {
			// firstload.json is expected to hold an object with an "address" field; that URL gives
			// the feed shown before any button is chosen.
			String firstLoadJson = JsonUtil.getJson(MainActivity.this,
					"firstload.json");
			try {
				realLoadUrl = new JSONObject(firstLoadJson).getString("address");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			mMissRssTask = new MissRssTask();
			mMissRssTask.execute(new String[] { realLoadUrl });
		} else {
			Toast.makeText(MainActivity.this,
					getString(R.string.intetnet_disconnect_text),
					Toast.LENGTH_SHORT).show();
		}
		// video.json is read even without network, so the button labels still appear offline. The
		// array order decides which button each entry belongs to.
		String jsonData = JsonUtil.getJson(MainActivity.this,
				"video.json");
		mVideoLists = parseJson(jsonData);

		// Each label is filled only when the list has an entry at that index; with three entries,
		// text4 to text6 keep their layout text.
		if (mVideoLists != null && mVideoLists.size() > 0) {
			text1.setText(mVideoLists.get(0).name); // 设置列表中第一个按钮显示的文字
			if (mVideoLists.size() > 1) {
				text2.setText(mVideoLists.get(1).name);
			}
			if (mVideoLists.size() > 2) {
				text3.setText(mVideoLists.get(2).name);
			}
			if (mVideoLists.size() > 3) {
				text4.setText(mVideoLists.get(3).name);
			}
			if (mVideoLists.size() > 4) {
				text5.setText(mVideoLists.get(4).name);
			}
			if (mVideoLists.size() > 5) {
				text6.setText(mVideoLists.get(5).name);
			}
		} else {
			Toast.makeText(MainActivity.this,
					getString(R.string.fail_to_get_rss), Toast.LENGTH_SHORT)
					.show();
		}

		// The adapter starts empty and is filled when a MissRssTask finishes.
		adapter = new GridViewAdapter(MainActivity.this, mOptions);
		mGridView.setAdapter(adapter);

		mGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// position indexes the same item list that was handed to the adapter, so
						// grid cells and feed items line up.
						String rssLinkUrl = rssFeed.getAllItem().get(position)
								.getLink();
						String videoId = null;
						// 检查地址规范性，防止崩溃
						if (rssLinkUrl.length() >= 44) {
							// If "/id_" is absent, indexOf returns -1 and startIndex becomes 3.
							// Example: "/id_" at index 30 gives startIndex 34 and endIndex 47, so
							// the link needs at least 47 characters for the cut to succeed.
							int startIndex = rssLinkUrl.indexOf("/id_") + 4;
							int endIndex = startIndex + 13;

							// substring throws when the link ends before startIndex + 13. That
							// shows a toast and opens no player.
							try {
								videoId = rssLinkUrl
										.substring(startIndex, endIndex);
							} catch (Exception ex) {
								Toast.makeText(
										MainActivity.this,
										getString(R.string.txt_get_url_error),
										Toast.LENGTH_SHORT).show();
								return;
							}
							if (isOpenNetWork()) {
								// The tap is logged with the item title only when the player is
								// actually started.
								MobclickAgent.onEvent(MainActivity.this,
										"drama", rssFeed.getAllItem().get(position)
												.getTitle());
								Intent it = new Intent(MainActivity.this,
										PlayerActivity.class);
								it.putExtra("com.wukongtv.player.videoid",
										videoId);
								startActivity(it);
							} else {
								Toast.makeText(
										MainActivity.this,
										getString(R.string.intetnet_disconnect_text),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(MainActivity.this,
									getString(R.string.txt_get_url_error),
									Toast.LENGTH_SHORT).show();
						}
					}

				});

		// All six buttons share one focus listener and use this activity as key listener; together
		// these keep the selected look and the loaded list in step with focus.
		btnOne.setOnFocusChangeListener(focusChangeListener);
		btnTwo.setOnFocusChangeListener(focusChangeListener);
		btnThree.setOnFocusChangeListener(focusChangeListener);
		btnFive.setOnFocusChangeListener(focusChangeListener);
		btnFour.setOnFocusChangeListener(focusChangeListener);
		btnSix.setOnFocusChangeListener(focusChangeListener);
		btnOne.setOnKeyListener(this);
		btnTwo.setOnKeyListener(this);
		btnThree.setOnKeyListener(this);
		btnFour.setOnKeyListener(this);
		btnFive.setOnKeyListener(this);
		btnSix.setOnKeyListener(this);
	}

	/**
	 * 对焦监听器
	 */
	private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {

			// The first branch handles loss of focus and ordinary moves between buttons. The else
			// branch runs when a button gains focus after the right key was pressed on some
			// button, such as when focus comes back from the grid.
			if (!hasFocus || lastListView == null || lastListId == -1) {

				if (hasFocus) {
					setSelectedStateForList(v);
				} else {
					// The button that the right key left from keeps its selected look while focus
					// is away. Any other button that loses focus returns to plain and clears
					// lastListId.
					if (!hasFocus && v.getId() != lastListId) {
						setNoSelectedStateForList(v);
						lastListId = -1;
					}
				}
			} else {
				// The button that received focus is reset along with the rest. Focus and the
				// selected look then go back to the button that was left with the right key, and
				// setSelectedStateForList also starts loading that button's list.
				setStateForList();
				lastListView.requestFocus();
				setSelectedStateForList(lastListView);
				lastListView = null;
				lastListId = -1;
			}

		}
	};

	/**
	 * 监听方向键，判断点击方向
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// The button is recorded before focus moves right, so focusChangeListener can keep its
			// highlight and restore focus to it later. Only the look is set here; no data is
			// reloaded.
			lastListView = (LinearLayout) v;
			lastListId = v.getId();
			switch (v.getId()) {
			case R.id.list_button_one:
				pic1.setBackgroundResource(R.drawable.selected1);
				text1.setTextColor(getResources()
						.getColor(R.color.list_item_color));
				break;

			case R.id.list_button_two:
				pic2.setBackgroundResource(R.drawable.selected2);
				text2.setTextColor(getResources()
						.getColor(R.color.list_item_color));
				break;

			case R.id.list_button_three:
				pic3.setBackgroundResource(R.drawable.selected3);
				text3.setTextColor(getResources()
						.getColor(R.color.list_item_color));
				break;

			case R.id.list_button_four:
				pic4.setBackgroundResource(R.drawable.selected4);
				text4.setTextColor(getResources()
						.getColor(R.color.list_item_color));
				break;

			case R.id.list_button_five:
				pic5.setBackgroundResource(R.drawable.selected5);
				text5.setTextColor(getResources()
						.getColor(R.color.list_item_color));
				break;

			case R.id.list_button_six:
				pic6.setBackgroundResource(R.drawable.selected6);
				text6.setTextColor(getResources()
						.getColor(R.color.list_item_color));
				break;

			default:
				break;
			}
		}
		// Returning false leaves the key to normal handling, so the right key still moves focus as
		// usual.
		return false;
	}

	/**
	 * Maps a button id to its index in mVideoLists, starts loading that list, and gives the button
	 * its selected picture and text colour. A null view or any other id changes nothing.
	 */
	private void setSelectedStateForList(View v) {
		if (v != null) {
			switch (v.getId()) {

			case R.id.list_button_one:
				setDataForList(0);
				pic1.setBackgroundResource(R.drawable.selected1);
				text1.setTextColor(getResources()
						.getColor(R.color.list_item_color));
				break;

			case R.id.list_button_two:
				setDataForList(1);
				pic2.setBackgroundResource(R.drawable.selected2);
				text2.setTextColor(getResources()
						.getColor(R.color.list_item_color));
				break;

			case R.id.list_button_three:
				setDataForList(2);
				pic3.setBackgroundResource(R.drawable.selected3);
				text3.setTextColor(getResources()
						.getColor(R.color.list_item_color));
				break;

			case R.id.list_button_four:
				setDataForList(3);
				pic4.setBackgroundResource(R.drawable.selected4);
				text4.setTextColor(getResources()
						.getColor(R.color.list_item_color));
				break;

			case R.id.list_button_five:
				setDataForList(4);
				pic5.setBackgroundResource(R.drawable.selected5);
				text5.setTextColor(getResources()
						.getColor(R.color.list_item_color));
				break;

			case R.id.list_button_six:
				setDataForList(5);
				pic6.setBackgroundResource(R.drawable.selected6);
				text6.setTextColor(getResources()
						.getColor(R.color.list_item_color));
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Gives all six list buttons their plain look.
	 */
	private void setStateForList() {
		setNoSelectedStateForList(btnOne);
		setNoSelectedStateForList(btnTwo);
		setNoSelectedStateForList(btnThree);
		setNoSelectedStateForList(btnFour);
		setNoSelectedStateForList(btnFive);
		setNoSelectedStateForList(btnSix);
	}

	/**
	 * 失去焦点时恢复列表按钮的默认状态
	 * 
	 * @param v
	 */
	private void setNoSelectedStateForList(View v) {
		if (v != null) {
			switch (v.getId()) {

			case R.id.list_button_one:
				pic1.setBackgroundResource(R.drawable.list1);
				text1.setTextColor(getResources().getColor(R.color.list_color));
				break;

			case R.id.list_button_two:
				pic2.setBackgroundResource(R.drawable.list2);
				text2.setTextColor(getResources().getColor(R.color.list_color));
				break;

			case R.id.list_button_three:
				pic3.setBackgroundResource(R.drawable.list3);
				text3.setTextColor(getResources().getColor(R.color.list_color));
				break;

			case R.id.list_button_four:
				pic4.setBackgroundResource(R.drawable.list4);
				text4.setTextColor(getResources().getColor(R.color.list_color));
				break;

			case R.id.list_button_five:
				pic5.setBackgroundResource(R.drawable.list5);
				text5.setTextColor(getResources().getColor(R.color.list_color));
				break;

			case R.id.list_button_six:
				pic6.setBackgroundResource(R.drawable.list6);
				text6.setTextColor(getResources().getColor(R.color.list_color));
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 根据左侧按钮加载对应的视频数据
	 * 
	 * @param id
	 *            左侧按钮的序号
	 */
	private void setDataForList(int id) {
		// An index past the end of mVideoLists leaves info null, so a button without a json entry
		// loads nothing.
		VideoList info = null;
		if (mVideoLists.size() > id)
			info = mVideoLists.get(id);
		if (info == null)
			return;
		// The running task is cancelled first so an earlier, slower feed cannot overwrite the
		// newer one, because a cancelled AsyncTask skips onPostExecute. The new task's
		// onPreExecute shows the spinner again.
		if (mMissRssTask != null)
			mMissRssTask.cancel(true);
		if (isOpenNetWork()) {
			mMissRssTask = new MissRssTask();
			mMissRssTask.execute(new String[] { info.address });
		} else {
			Toast.makeText(MainActivity.this,
					getString(R.string.intetnet_disconnect_text),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 从本地json文件中读取视频信息
	 */
	public ArrayList<VideoList> parseJson(String jsonString) {
		// Any JSONException, including one entry missing "name" or "address", makes the whole
		// result null rather than a partial list. An empty array gives an empty list, and both
		// values are trimmed.
		ArrayList<VideoList> videoLists = null;
		try {
			JSONArray json = new JSONArray(jsonString);
			int length = json.length();
			JSONObject jsonObject = null;
			VideoList video = null;
			videoLists = new ArrayList<VideoList>();
			for (int i = 0; i < length; i++) {
				jsonObject = json.getJSONObject(i);
				video = new VideoList();
				video.name = jsonObject.getString("name").trim();
				video.address = jsonObject.getString("address").trim();
				videoLists.add(video);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			videoLists = null;
		}
		return videoLists;
	}

	/**
	 * Each task loads one feed URL. onPreExecute and onPostExecute switch the loading view on the
	 * main thread, while doInBackground downloads and parses off it. An AsyncTask runs only once,
	 * so every load creates a new instance.
	 */
	public class MissRssTask extends AsyncTask<String, Integer, RssFeed> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showBufferingAnimation(true);
		}

		@Override
		protected RssFeed doInBackground(String... strs) {
			try {
				SAXParserFactory factory = SAXParserFactory.newInstance();
				SAXParser parser = factory.newSAXParser();
				XMLReader reader = parser.getXMLReader();
				// 不解析外部实体
				reader.setEntityResolver(new EntityResolver() {
					@Override
					public InputSource resolveEntity(String publicId,
							String systemId) {
						// Every external entity the feed refers to is read as empty text instead
						// of being fetched.
						return new InputSource(new StringReader(""));
					}
				});
				ParseRssHandler handler = new ParseRssHandler(
						MainActivity.this);
				reader.setContentHandler(handler);

				// Only the first argument is used, as the feed URL.
				InputStream stream = SimpleHttpClient.getStream(strs[0]);

				reader.parse(new InputSource(stream));
				return handler.getRssFeed();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Any failure while connecting or parsing ends here with null, which onPostExecute
			// reports with a toast.
			return null;
		}

		@Override
		protected void onPostExecute(RssFeed result) {
			super.onPostExecute(result);
			showBufferingAnimation(false);
			if (result != null) {
				// Item clicks read rssFeed by grid position, so it is set on the main thread
				// together with the adapter, and never by a cancelled task.
				rssFeed = result;
				adapter.setXMLList(result.getAllItem());
				// Setting the adapter again after setXMLList makes the grid rebuild its children
				// from the new list.
				mGridView.setAdapter(adapter);
				// The reference is cleared only on success. After a failure it still points at the
				// finished task, and cancelling a finished task in setDataForList has no effect.
				mMissRssTask = null;
			} else {
				Toast.makeText(MainActivity.this,
						getString(R.string.txt_result_is_null),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 统计某些关键节点的转化率
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 统计某些关键节点的转化率
		MobclickAgent.onPause(this);

	}

	/**
	 * 点击返回键，弹出退出对话框
	 */
	@Override
	public void onBackPressed() {
		// Back shows the quit dialog instead of finishing; the dialog then calls onQuit or
		// onContinue.
		MengDialog quitDialog = new MengDialog(MainActivity.this,
				R.style.quit);
		// 统计某些关键节点的转化率
		MobclickAgent.onEvent(MainActivity.this, "dialog");
		quitDialog.show();
	}

	@Override
	protected void onStop() {
		// Stops ImageLoader's pending loads while the screen is not visible.
		ImageLoader.getInstance().stop();

		super.onStop();
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void initView() {
		// Items whose image URL is empty or fails to load show item_placeholder; loaded images are
		// cached in memory and on disc.
		mOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.item_placeholder)
				.showImageOnFail(R.drawable.item_placeholder).cacheInMemory(true)
				.cacheOnDisc(true).build();
		mGridView = (WuKongGridView) findViewById(R.id.activity_gridview);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Image loading pauses during slow scrolling but continues during flings.
		boolean pauseOnScroll = true;
		boolean pauseOnFling = false;
		PauseOnScrollListener listener = new PauseOnScrollListener(
				ImageLoader.getInstance(), pauseOnScroll, pauseOnFling);

		mGridView.setOnScrollListener(listener);
		mGridView
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						// enLarge runs on every selection, including a repeat selection of the
						// same position.
						enLarge(view);

						// The old item must be shrunk before lastPosition is overwritten, because
						// toNormal reads lastPosition to find the child whose background it
						// clears.
						if (lastPosition != position) {
							int firstVisible = mGridView.getFirstVisiblePosition();
							if (lastPosition != -1) {
								// Children are indexed from the first visible position. For
								// example, lastPosition 7 with first visible position 4 gives child 3. A
								// previous item scrolled off screen yields null, and toNormal then
								// does nothing.
								View animateView = mGridView.getChildAt(lastPosition
										- firstVisible);
								toNormal(animateView, firstVisible);
							}
							lastPosition = position;
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		mGridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// When the grid loses focus, the enlarged item is shrunk, but lastPosition is
				// kept.
				if (!hasFocus && lastPosition != -1) {
					View view = mGridView.getChildAt(lastPosition
							- mGridView.getFirstVisiblePosition());
					toNormal(view, mGridView.getFirstVisiblePosition());
				}
			}
		});

	}

	/**
	 * The animators are built even for a null view but started only when it is non-null. The view
	 * grows to 110% in both directions and gets the selected background.
	 */
	private void enLarge(View view) {
		ObjectAnimator animScaleX = ObjectAnimator.ofFloat(view, "scaleX",
				1.0F, 1.1F);
		ObjectAnimator animScaleY = ObjectAnimator.ofFloat(view, "scaleY",
				1.0F, 1.1F);
		AnimatorSet setXY = new AnimatorSet();
		setXY.playTogether(animScaleX, animScaleY);
		if (view != null) {
			setXY.start();
			view.setBackgroundResource(R.drawable.selected);
		}
	}

	/**
	 * Reverses enLarge and clears the background of the child at lastPosition - firstVisible.
	 * Callers pass the first visible position as firstVisible.
	 */
	private void toNormal(View view, int firstVisible) {
		ObjectAnimator animScaleX = ObjectAnimator.ofFloat(view, "scaleX",
				1.1F, 1.0F);
		ObjectAnimator animScaleY = ObjectAnimator.ofFloat(view, "scaleY",
				1.1F, 1.0F);
		AnimatorSet setXY = new AnimatorSet();
		setXY.playTogether(animScaleX, animScaleY);
		if (view != null) {
			setXY.start();
			// The background is cleared on the child found again from lastPosition, which is the
			// same child the callers passed as view.
			mGridView.getChildAt(lastPosition - firstVisible).setBackgroundResource(0);
		}
	}

	/**
	 * 切换缓冲动画
	 */
	private void showBufferingAnimation(boolean bufferingState) {
		if (bufferingState) { // 显示加载动画
			// While loading, the grid is hidden and both loading images are shown. The else branch
			// reverses this and removes the images from layout with GONE.
			mAnimationImg.setVisibility(View.VISIBLE);
			mBufferingSpin.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.INVISIBLE);
			RotateAnimation ani = new RotateAnimation(0, 360,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			// The spinner makes one full turn around its centre every 2000 ms until the else branch
			// clears it.
			ani.setRepeatCount(Animation.INFINITE);
			ani.setDuration(2000);
			mBufferingSpin.clearAnimation();
			mBufferingSpin.startAnimation(ani);
		} else {
			mBufferingSpin.clearAnimation();
			mGridView.setVisibility(View.VISIBLE);
			mAnimationImg.setVisibility(View.GONE);
			mBufferingSpin.setVisibility(View.GONE);
		}

	}

	/**
	 * Returns the manifest versionName, or the version_unknown string when the package cannot be
	 * found; onCreate appends it to the version label.
	 */
	public String getVersion(Context context) {
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = context.getString(R.string.version_unknown);
		}
		return versionName;
	}

	/**
	 * 点击继续观看，不退出应用
	 */
	public void onContinue() {
		MobclickAgent.onEvent(MainActivity.this, "continue");
	}

	/**
	 * 点击退出应用
	 */
	public void onQuit() {
		MobclickAgent.onEvent(MainActivity.this, "quit");
		// super.onBackPressed is called instead of onBackPressed, which would only open the dialog
		// again. It finishes the activity, after which background processes of this package are
		// asked to end.
		super.onBackPressed();
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		am.killBackgroundProcesses(getPackageName());
	}
	
	public  void punchCard(View view) {
		Log.v("MANDY", "签到");
		MobclickAgent.onEvent(this, "punchCard");
		// This screen is finished after PunchCardActivity is started, so it is not left beneath
		// it.
		Intent intent = new Intent(this, PunchCardActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 检测网络是否连接
	 */
	public boolean isOpenNetWork() {
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, false is returned; otherwise the active network's availability
		// decides.
		if (connManager.getActiveNetworkInfo() != null) {
			return connManager.getActiveNetworkInfo().isAvailable();
		}
		return false;
	}

}
