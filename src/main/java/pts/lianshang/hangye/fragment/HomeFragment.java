/*
 * Builds a home screen from two server answers: a banner carousel, eight tile buttons, a row of
 * news category labels and a news list. init sizes the views from the screen width and starts two
 * DataRunnable threads, one for the category list and one for the home data. Each thread parses
 * its answer into typeList_zixun or homeBean, then posts codes to dataHandler, which fills the
 * views through addData and saves the raw text in a local database row (1 for home, 2 for
 * categories). When an answer is empty or fails to parse, the saved row is read and parsed
 * instead. Clicks are routed by tags set while filling the views: type "0" opens an activity
 * chosen by a name, type "1" opens a web address.
 */
package pts.lianshang.hangye.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import pts.lianshang.hangye.MainActivity;
import pts.lianshang.hangye.NewsDetailActivity;
import pts.lianshang.hangye.NewsListActivity;
import pts.lianshang.hangye.ProductListActivity;
import pts.lianshang.hangye.R;
import pts.lianshang.hangye.ShopDetailActivity;
import pts.lianshang.hangye.ShopListActivity;
import pts.lianshang.hangye.adapter.HomeNewsListAdapter;
import pts.lianshang.hangye.control.CheckForString;
import pts.lianshang.hangye.control.GetDateFromHttp;
import pts.lianshang.hangye.control.ParseData;
import pts.lianshang.hangye.control.SaveInfoService;
import pts.lianshang.hangye.data.BannerItemBean;
import pts.lianshang.hangye.data.HomeBean;
import pts.lianshang.hangye.data.InterfaceValues;
import pts.lianshang.hangye.data.NewsItemBean;
import pts.lianshang.hangye.data.TypeItem;
import pts.lianshang.hangye.database.DBAdapter;
import pts.lianshang.hangye.widget.ScrollImageView;

@SuppressWarnings("deprecation")
public class HomeFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener,ScrollImageView.CurrentItemClickListener {

	private LinearLayout linear_search;
	private ScrollView scrollView;
	/**
	 * Vertical scroll offset captured when the fragment is hidden and applied again when it is
	 * shown.
	 */
	private int scrollY = 0;
	private ImageView iv_title, iv_left, iv_right;
	private TextView tv_title;
	private ScrollImageView mScrollImageView;
	private HomeNewsListAdapter mNewsListAdapter;
	private ListView listView;
	private LinearLayout linear_news_type;
	private RelativeLayout relative_1,relative_2,relative_3,relative_4,relative_5,relative_6,relative_7,relative_8;
	private TextView tv_b1,tv_b2,tv_b3,tv_b4,tv_b5,tv_b6,tv_b7,tv_b8;
	private TextView tv_s1,tv_s2,tv_s3,tv_s4,tv_s5,tv_s6,tv_s7,tv_s8;
	private ImageView iv_1,iv_2,iv_3,iv_4,iv_5,iv_6,iv_7,iv_8;
	
	private DisplayMetrics displayMetrics;
	private GetDateFromHttp getDateFromHttp;
	private SaveInfoService saveInfoService;
	/**
	 * Both are built in init from InterfaceValues.createURL and read by DataRunnable on its worker
	 * thread.
	 */
	private String url_type_zixun,url_home;
	private ImageLoader imageLoader;

	private DBAdapter dbAdapter;
	/**
	 * Written by a DataRunnable or readDataFromNative thread before MSG_ADDDATA_HOME is posted,
	 * and read by addData(1) on the handler thread.
	 */
	private HomeBean homeBean;
	/**
	 * Static, so it outlives this fragment instance; it is replaced on each successful parse, and
	 * NewsTypeClickListener indexes it by the position stored on each label.
	 */
	public static List<TypeItem> typeList_zixun;
	/**
	 * Message codes for dataHandler; the two SAVEDATA codes carry the raw response text in
	 * msg.obj.
	 */
	public final static int MSG_ADDDATA_ZIXUN_TYPE = 0;
	public final static int MSG_ADDDATA_HOME = 1;
	public final static int MSG_SAVEDATA_NATIVE_HOME = 2;
	public final static int MSG_GETDATA_NATIVE_HOME = 3;
	public final static int MSG_SAVEDATA_NATIVE_NEWSTYPE = 4;
	public final static int MSG_GETDATA_NATIVE_NEWSTYPE = 5;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without attaching it; init looks its views up later through
		// getView(), which is only non-null after this returns.
		return inflater.inflate(R.layout.fragment_home, null);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Called only when the hidden state flips: on hide the current offset is stored, and on
		// show the list is cleared as focused child before the stored offset is applied.
		if(!hidden){
			scrollView.clearChildFocus(listView);
			scrollView.scrollTo(0, scrollY);
		}else{
			scrollY = scrollView.getScrollY();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init must run here and not earlier, since every findViewById goes through getView() and
		// getActivity().
		init();
	}

	@Override
	void init() {
		displayMetrics = getResources().getDisplayMetrics();
		getDateFromHttp = new GetDateFromHttp(getActivity());
		saveInfoService = new SaveInfoService(getActivity());

		url_type_zixun = InterfaceValues.createURL("article_json.php");
		url_home = InterfaceValues.createURL("index_json.php");
		
		imageLoader = ImageLoader.getInstance();

		dbAdapter = new DBAdapter(getActivity());
		
		iv_left = (ImageView) getView().findViewById(R.id.iv_title_left);
		iv_right = (ImageView) getView().findViewById(R.id.iv_title_right);
		tv_title = (TextView)getView().findViewById(R.id.tv_title);
		iv_title=(ImageView)getView().findViewById(R.id.iv_title);
		scrollView=(ScrollView)getView().findViewById(R.id.scrollview);
		mScrollImageView=(ScrollImageView)getView().findViewById(R.id.scrollimage);
		linear_news_type=(LinearLayout)getView().findViewById(R.id.linear_news_type);
		listView=(ListView)getView().findViewById(R.id.listview);
		linear_search=(LinearLayout)getView().findViewById(R.id.linear_search);
		relative_1=(RelativeLayout)getView().findViewById(R.id.relative_1);
		relative_2=(RelativeLayout)getView().findViewById(R.id.relative_2);
		relative_3=(RelativeLayout)getView().findViewById(R.id.relative_3);
		relative_4=(RelativeLayout)getView().findViewById(R.id.relative_4);
		relative_5=(RelativeLayout)getView().findViewById(R.id.relative_5);
		relative_6=(RelativeLayout)getView().findViewById(R.id.relative_6);
		relative_7=(RelativeLayout)getView().findViewById(R.id.relative_7);
		relative_8=(RelativeLayout)getView().findViewById(R.id.relative_8);
		tv_b1=(TextView)getView().findViewById(R.id.tv_b1);
		tv_b2=(TextView)getView().findViewById(R.id.tv_b2);
		tv_b3=(TextView)getView().findViewById(R.id.tv_b3);
		tv_b4=(TextView)getView().findViewById(R.id.tv_b4);
		tv_b5=(TextView)getView().findViewById(R.id.tv_b5);
		tv_b6=(TextView)getView().findViewById(R.id.tv_b6);
		tv_b7=(TextView)getView().findViewById(R.id.tv_b7);
		tv_b8=(TextView)getView().findViewById(R.id.tv_b8);
		tv_s1=(TextView)getView().findViewById(R.id.tv_s1);
		tv_s2=(TextView)getView().findViewById(R.id.tv_s2);
		tv_s3=(TextView)getView().findViewById(R.id.tv_s3);
		tv_s4=(TextView)getView().findViewById(R.id.tv_s4);
		tv_s5=(TextView)getView().findViewById(R.id.tv_s5);
		tv_s6=(TextView)getView().findViewById(R.id.tv_s6);
		tv_s7=(TextView)getView().findViewById(R.id.tv_s7);
		tv_s8=(TextView)getView().findViewById(R.id.tv_s8);
		iv_1=(ImageView)getView().findViewById(R.id.iv_1);
		iv_2=(ImageView)getView().findViewById(R.id.iv_2);
		iv_3=(ImageView)getView().findViewById(R.id.iv_3);
		iv_4=(ImageView)getView().findViewById(R.id.iv_4);
		iv_5=(ImageView)getView().findViewById(R.id.iv_5);
		iv_6=(ImageView)getView().findViewById(R.id.iv_6);
		iv_7=(ImageView)getView().findViewById(R.id.iv_7);
		iv_8=(ImageView)getView().findViewById(R.id.iv_8);

		tv_title.setVisibility(View.GONE);
		iv_title.setImageResource(R.drawable.logo);
		iv_title.setVisibility(View.VISIBLE);
		iv_left.setImageDrawable(getResources().getDrawable(R.drawable.home_bar_member_button));
		iv_right.setImageDrawable(getResources().getDrawable(R.drawable.home_bar_column_button));
		iv_left.setOnClickListener(this);
		iv_right.setOnClickListener(this);

		// Fixed 640:310 aspect ratio from the screen width; for a 1080 px wide screen, 1080 * 310
		// / 640 = 523 px after integer division.
		mScrollImageView.getLayoutParams().height = displayMetrics.widthPixels * 310 / 640;
		mScrollImageView.setSelectedDrawableColor(getResources().getColor(R.drawable.yellow));
		mScrollImageView.setUnSelectDrawableColor(getResources().getColor(R.drawable.white));
		mScrollImageView.setCurrentClickListener(this);
		
		// A third of the width (integer division) plus 5 scaled units; with width 1080 and
		// scaledDensity 3 that is 360 + 15 = 375 px for each of the eight tiles.
		relative_1.getLayoutParams().height=(int) (displayMetrics.widthPixels/3+5*displayMetrics.scaledDensity);
		relative_2.getLayoutParams().height=(int) (displayMetrics.widthPixels/3+5*displayMetrics.scaledDensity);
		relative_3.getLayoutParams().height=(int) (displayMetrics.widthPixels/3+5*displayMetrics.scaledDensity);
		relative_4.getLayoutParams().height=(int) (displayMetrics.widthPixels/3+5*displayMetrics.scaledDensity);
		relative_5.getLayoutParams().height=(int) (displayMetrics.widthPixels/3+5*displayMetrics.scaledDensity);
		relative_6.getLayoutParams().height=(int) (displayMetrics.widthPixels/3+5*displayMetrics.scaledDensity);
		relative_7.getLayoutParams().height=(int) (displayMetrics.widthPixels/3+5*displayMetrics.scaledDensity);
		relative_8.getLayoutParams().height=(int) (displayMetrics.widthPixels/3+5*displayMetrics.scaledDensity);
		// Icons are half a tile high and 1.48 times as wide as high; for a 375 px tile, height is
		// (int) 187.5 = 187 and width is (int) (187.5 * 148 / 100) = 277.
		iv_1.getLayoutParams().height=(int) ((displayMetrics.widthPixels/3+5*displayMetrics.scaledDensity)/2);
		iv_1.getLayoutParams().width=(int) (((displayMetrics.widthPixels/3+5*displayMetrics.scaledDensity)/2)*148/100f);
		iv_2.getLayoutParams().height=(int) ((displayMetrics.widthPixels/3+5*displayMetrics.scaledDensity)/2);
		iv_2.getLayoutParams().width=(int) (((displayMetrics.widthPixels/3+5*displayMetrics.scaledDensity)/2)*148/100f);
		iv_3.getLayoutParams().height=(int) ((displayMetrics.widthPixels/3+5*displayMetrics.scaledDensity)/2);
		iv_3.getLayoutParams().width=(int) (((displayMetrics.widthPixels/3+5*displayMetrics.scaledDensity)/2)*148/100f);
		iv_4.getLayoutParams().height=(int) ((displayMetrics.widthPixels/3+5*displayMetrics.scaledDensity)/2);
		iv_4.getLayoutParams().width=(int) (((displayMetrics.widthPixels/3+5*displayMetrics.scaledDensity)/2)*148/100f);
		iv_5.getLayoutParams().height=(int) ((displayMetrics.widthPixels/3+5*displayMetrics.scaledDensity)/2);
		iv_5.getLayoutParams().width=(int) (((displayMetrics.widthPixels/3+5*displayMetrics.scaledDensity)/2)*148/100f);
		iv_6.getLayoutParams().height=(int) ((displayMetrics.widthPixels/3+5*displayMetrics.scaledDensity)/2);
		iv_6.getLayoutParams().width=(int) (((displayMetrics.widthPixels/3+5*displayMetrics.scaledDensity)/2)*148/100f);
		iv_7.getLayoutParams().height=(int) ((displayMetrics.widthPixels/3+5*displayMetrics.scaledDensity)/2);
		iv_7.getLayoutParams().width=(int) (((displayMetrics.widthPixels/3+5*displayMetrics.scaledDensity)/2)*148/100f);
		iv_8.getLayoutParams().height=(int) ((displayMetrics.widthPixels/3+5*displayMetrics.scaledDensity)/2);
		iv_8.getLayoutParams().width=(int) (((displayMetrics.widthPixels/3+5*displayMetrics.scaledDensity)/2)*148/100f);
		
		listView.setOnItemClickListener(this);
		// With these flags image loading keeps going during a normal scroll and pauses only during
		// a fling.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		
		
		linear_search.setOnClickListener(this);
		relative_1.setOnClickListener(this);
		relative_2.setOnClickListener(this);
		relative_3.setOnClickListener(this);
		relative_4.setOnClickListener(this);
		relative_5.setOnClickListener(this);
		relative_6.setOnClickListener(this);
		relative_7.setOnClickListener(this);
		relative_8.setOnClickListener(this);
		
		// Both requests wait 150 ms first; only the home request sends the progress message 998,
		// while both send 999 when they are done.
		new Thread(new DataRunnable(0, 150,false)).start();
		new Thread(new DataRunnable(1, 150,true)).start();
	}
	
	@Override
	void addData(int TAG) {
		// TAG 0 draws the category labels from typeList_zixun; TAG 1 draws all three home
		// sections, and does nothing while homeBean is still null.
		switch (TAG) {
		case 0:
			addDataZiXunType(typeList_zixun);
			break;
		case 1:
			if (homeBean != null) {
				addDataBanner(homeBean.getList_banner());
				addDataBtnList(homeBean.getList_banner2());
				addDataNewsList(homeBean.getList_news());
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Created along with the fragment, so it runs on the thread that created it; the worker
	 * threads post here, so the view work in addData and the database writes run on that thread,
	 * not on the workers.
	 */
	private Handler dataHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ADDDATA_ZIXUN_TYPE:
				addData(0);
				break;
			case MSG_ADDDATA_HOME:
				addData(1);
				break;
			case MSG_SAVEDATA_NATIVE_HOME:
				// String.valueOf turns a null obj into the text "null", so msg.obj must always be
				// set for the save codes.
				saveDataToNative(String.valueOf(msg.obj),1);
				break;
			case MSG_SAVEDATA_NATIVE_NEWSTYPE:
				saveDataToNative(String.valueOf(msg.obj),2);
				break;
			case MSG_GETDATA_NATIVE_NEWSTYPE:
				readDataFromNative(2);
				break;
			case MSG_GETDATA_NATIVE_HOME:
				readDataFromNative(1);
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Fallback reader used when a network answer is missing or unparsable; row 1 is parsed as home
	 * data and row 2 as the category list, and any other row number parses nothing.
	 */
	private void readDataFromNative(final int row){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// saveDataToNative takes the same lock, so neither side closes the database
					// under the other. The adapter is closed only when select returned a cursor.
					synchronized (dbAdapter) {
						dbAdapter.open();
						Cursor cursor = dbAdapter.select(row);
						// With no saved row or empty content nothing is posted, so that section of
						// the screen stays empty.
						if(cursor!=null){
							if (cursor.moveToFirst()) {
								String content =  cursor.getString(cursor.getColumnIndex("content"));
								Log.v("内容", content);
								if (!TextUtils.isEmpty(content)) {
									if(row == 1){
										homeBean = ParseData.parseHomeBean(content);
										dataHandler.sendEmptyMessage(MSG_ADDDATA_HOME);
									}else if(row == 2){
										typeList_zixun = ParseData.parseTypeList(content);
										dataHandler.sendEmptyMessage(MSG_ADDDATA_ZIXUN_TYPE);
									}
								}
							}
							cursor.close();
							dbAdapter.close();
						}
					}
				} catch (Exception e) {
					// Any failure while opening, reading or parsing is only printed, and the
					// screen keeps whatever it showed before.
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * An existing row is overwritten. Otherwise a new record is inserted under row, so each
	 * answer keeps its own row.
	 */
	private void saveDataToNative(String content ,int row){
		// Runs on dataHandler's thread, after the matching add message has already been handled,
		// so the views never wait for the database write.
		synchronized (dbAdapter) {
			dbAdapter.open(); 
			Cursor cursor = dbAdapter.select(row);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					dbAdapter.update(content, row);
				} else {
					dbAdapter.insert(content, row);
				}
				cursor.close();
			}

			dbAdapter.close();
		}
	}

	/**
	 * Each label is a quarter of the screen width wide, so four fit on screen; the position tag is
	 * the index that NewsTypeClickListener uses to look the item up again in typeList_zixun.
	 */
	private void addDataZiXunType(List<TypeItem> list) {
		if (list != null && list.size() > 0) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(displayMetrics.widthPixels/4, LinearLayout.LayoutParams.MATCH_PARENT);
			for (int i = 0; i < list.size(); i++) {
				TypeItem item = list.get(i);
				TextView tView = new TextView(getActivity());
				tView.setLayoutParams(params);
				tView.setTextColor(getResources().getColor(R.drawable.black));
				tView.setTextSize(12);
				tView.setText(item.getName());
				tView.setTag(R.string.tag_id, item.getPtsid());
				tView.setTag(R.integer.tag_pos, i);
				tView.setGravity(Gravity.CENTER);
				tView.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_typelist_1));
				// A new listener object is made for each label, but all of them read the same
				// static list, so a list replaced later is what a click sees.
				tView.setOnClickListener(new NewsTypeClickListener());
				linear_news_type.addView(tView);
			}
		}
	}

	/**
	 * One full-size ImageView per banner item; the tags set here decide what switchByBanner does
	 * when the carousel reports a click.
	 */
	private void addDataBanner(List<BannerItemBean> list) {
		if (list != null) {
			List<ImageView> list_imgs = new ArrayList<ImageView>();
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			for (int i = 0; i < list.size(); i++) {
				BannerItemBean itemBean = list.get(i);
				ImageView iv = new ImageView(getActivity());
				iv.setLayoutParams(params);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				if (!TextUtils.isEmpty(itemBean.getThumbnail())) {
					imageLoader.displayImage(itemBean.getThumbnail(), iv);
				}
				iv.setTag(R.string.tag_type, itemBean.getLurl());
				// With a lurl other than "0" or "1" only the type tag is set, so a click on that
				// image opens nothing.
				if (itemBean.getLurl().contentEquals("0")) {
					iv.setTag(R.string.tag_url, itemBean.getUrl_name());
					iv.setTag(R.string.tag_id, itemBean.getUrl_id());
				} else if (itemBean.getLurl().contentEquals("1")) {
					iv.setTag(R.string.tag_url, itemBean.getUrl());
				}
				list_imgs.add(iv);
			}
			mScrollImageView.addData(list_imgs);
		}
	}

	/**
	 * Item i fills tile i + 1; items beyond the eighth are ignored, and with fewer than eight
	 * items the remaining tiles keep no tags, so switchByView finds no type and does nothing.
	 */
	private void addDataBtnList(List<BannerItemBean> list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				BannerItemBean itemBean = list.get(i);
				switch (i) {
				case 0:
					addDataBtnItem(itemBean, tv_b1, tv_s1,iv_1,relative_1);
					break;
				case 1:
					addDataBtnItem(itemBean, tv_b2, tv_s2,iv_2,relative_2);
					break;
				case 2:
					addDataBtnItem(itemBean, tv_b3, tv_s3,iv_3,relative_3);
					break;
				case 3:
					addDataBtnItem(itemBean, tv_b4, tv_s4, iv_4,relative_4);
					break;
				case 4:
					addDataBtnItem(itemBean, tv_b5, tv_s5,iv_5,relative_5);
					break;
				case 5:
					addDataBtnItem(itemBean, tv_b6, tv_s6, iv_6,relative_6);
					break;
				case 6:
					addDataBtnItem(itemBean, tv_b7, tv_s7,iv_7,relative_7);
					break;
				case 7:
					addDataBtnItem(itemBean, tv_b8, tv_s8,iv_8,relative_8);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * The first non-null list creates the adapter; later calls pass the new list to the existing
	 * adapter's updata instead of replacing the adapter.
	 */
	private void addDataNewsList(List<NewsItemBean> list) {
		if (list != null) {
			if (mNewsListAdapter == null) {
				mNewsListAdapter = new HomeNewsListAdapter(getActivity(), list);
				listView.setAdapter(mNewsListAdapter);
			} else {
				mNewsListAdapter.updata(list);
			}
		}
	}

	/**
	 * Fills one tile and tags it for switchByView; the digest text is also stored as tag_title and
	 * becomes the "title" extra of the activity that is opened.
	 */
	private void addDataBtnItem(BannerItemBean itemBean, TextView tv_title,TextView tv_digest ,ImageView iv_icon,RelativeLayout relative) {
		if (itemBean != null) {
			tv_title.setText(itemBean.getTitle());
			tv_digest.setText(itemBean.getInstructions());
			if (!TextUtils.isEmpty(itemBean.getThumbnail())) {
				imageLoader.displayImage(itemBean.getThumbnail(), iv_icon);
			}
			if(!TextUtils.isEmpty(itemBean.getColor())){
				// Color.parseColor accepts forms such as "#RRGGBB" and throws
				// IllegalArgumentException for text it cannot read, which nothing here catches.
				relative.setBackgroundColor(Color.parseColor(itemBean.getColor()));
			}
			relative.setTag(R.string.tag_type, itemBean.getLurl());
			relative.setTag(R.string.tag_title, itemBean.getInstructions());
			if (itemBean.getLurl().contentEquals("0")) {
				relative.setTag(R.string.tag_url, itemBean.getUrl_name());
				relative.setTag(R.string.tag_id, itemBean.getUrl_id());
			} else if (itemBean.getLurl().contentEquals("1")) {
				relative.setTag(R.string.tag_url, itemBean.getUrl());
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			// A non-empty stored "token" picks content fragment 4, otherwise fragment 7.
			if (!TextUtils.isEmpty(saveInfoService.getData("token"))) {
				((MainActivity) getActivity()).switchContentFragment(4, null);
			} else {
				((MainActivity) getActivity()).switchContentFragment(7, null);
			}
			break;
		case R.id.iv_title_right:
			toggle();
			break;
		case R.id.linear_search:
			((MainActivity) getActivity()).switchContentFragment(0, null);
			break;
		case R.id.relative_1:
		case R.id.relative_2:
		case R.id.relative_3:
		case R.id.relative_4:
		case R.id.relative_5:
		case R.id.relative_6:
		case R.id.relative_7:
		case R.id.relative_8:
			// The eight tiles all share this branch; which screen opens depends only on the tags
			// that addDataBtnItem set.
			switchByView(v);
		default:
			break;
		}
	}
	
	
	/**
	 * Handles carousel clicks. Type "0" opens an activity only for the name "gongsi_opt", passing
	 * the id as a String, and an id of "0" opens nothing. Type "1" opens the tagged address in an
	 * external viewer.
	 */
	public void switchByBanner(View v){
		if (v.getTag(R.string.tag_type) != null) {
			if (String.valueOf(v.getTag(R.string.tag_type)).contentEquals("0")) {
				if (v.getTag(R.string.tag_url) != null) {
					String type = String.valueOf(v.getTag(R.string.tag_url));
					if (v.getTag(R.string.tag_id) != null) {
						Intent intent = null;
						if (type.equals("gongsi_opt")) {
							intent = new Intent(getActivity(),ShopDetailActivity.class);
						}
						if (intent != null) {
							if (v.getTag(R.string.tag_id) != null) {
								String id = String.valueOf(v.getTag(R.string.tag_id));
								if (!id.equals("0")) {
									intent.putExtra("id", id);
									startActivity(intent);
								}
							}
						}
					}
				}
			} else if (String.valueOf(v.getTag(R.string.tag_type)).contentEquals("1")) {
				try {
					String url = String.valueOf(v.getTag(R.string.tag_url));
					if (!TextUtils.isEmpty(url) && CheckForString.isWebURL(url)) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						if (url.startsWith("www.")) {
						    url = "http://" + url;
						}
						intent.setData(Uri.parse(url));
						startActivity(intent);
					}
				} catch (Exception e) {
					// Failures here, such as no installed app able to handle the address, are only
					// printed.
					e.printStackTrace();
				}

			}
		}
	}
	
	/**
	 * Handles tile clicks; unlike switchByBanner it maps three names to three list activities and
	 * passes the id as an Integer. For example tag_url "news_opt" with tag_id "12" opens
	 * NewsListActivity with id 12 and the digest as its title.
	 */
	public void switchByView(View v){
		if (v.getTag(R.string.tag_type) != null) {
			if (String.valueOf(v.getTag(R.string.tag_type)).contentEquals("0")) {
				if (v.getTag(R.string.tag_url) != null) {
					String type = String.valueOf(v.getTag(R.string.tag_url));
					if (v.getTag(R.string.tag_id) != null) {
						Intent intent = null;
						if (type.equals("member_opt")) {
							intent = new Intent(getActivity(),ShopListActivity.class);
						}else if(type.equals("news_opt")){
							intent = new Intent(getActivity(),NewsListActivity.class);
						}else if(type.equals("gongsi_opt")){
							intent = new Intent(getActivity(),ProductListActivity.class);
						}
						if(intent != null && v.getTag(R.string.tag_title) != null){
							intent.putExtra("title", String.valueOf(v.getTag(R.string.tag_title)));
						}
						if (intent != null) {
							if (v.getTag(R.string.tag_id) != null) {
								String id = String.valueOf(v.getTag(R.string.tag_id));
								if (!id.equals("0")) {
									// The id must be numeric text here; Integer.valueOf throws
									// NumberFormatException otherwise, and this branch has no
									// catch.
									intent.putExtra("id", Integer.valueOf(id));
									startActivity(intent);
								}
							}
						}
					}
				}
			} else if (String.valueOf(v.getTag(R.string.tag_type)).contentEquals("1")) {
				try {
					String url = String.valueOf(v.getTag(R.string.tag_url));
					if (!TextUtils.isEmpty(url) && CheckForString.isWebURL(url)) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						if (url.startsWith("www.")) {
						    url = "http://" + url;
						}
						intent.setData(Uri.parse(url));
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	@Override
	public void onCurrentClick(View currentView) {
		// The carousel hands back the clicked ImageView, whose tags addDataBanner set.
		switchByBanner(currentView);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The adapter holds NewsItemBean objects, so the item is cast and only its id is passed to
		// the detail screen.
		NewsItemBean itemBean = (NewsItemBean) parent.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(),NewsDetailActivity.class);
		intent.putExtra("id", itemBean.getId());
		startActivity(intent);
	}

	/**
	 * One background request: type 0 fetches the category list and type 1 fetches the home data;
	 * sleep is a delay in milliseconds before the request, and showProgress controls whether 998
	 * is sent.
	 */
	private class DataRunnable implements Runnable {
		private int type;
		private int sleep = 0;
		private boolean showProgress = true;

		public DataRunnable(int type, int sleep,boolean showProgress) {
			this.type = type;
			this.sleep = sleep;
			this.showProgress = showProgress;
		}

		/**
		 * Looper.prepare gives this worker thread its own message queue, and Looper.loop at the
		 * end blocks here for as long as that queue runs. quitSafely lets it run what is already
		 * queued and then return, so the thread ends after its one request.
		 */
		@Override
		public void run() {
			// The order is fixed: the optional delay, then the progress message, then the request.
			// pgHandler gets 998 only when showProgress is set, but it always gets 999 once the request
			// is done.
			Looper.prepare();
			if (sleep > 0) {
				try {
					Thread.sleep(sleep);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if(showProgress){
				pgHandler.sendEmptyMessage(998);
			}
			String content = "";
			switch (type) {
			case 0:
				// An empty answer and a failed parse both fall back to reading saved row 2; on
				// success the labels are drawn first and the raw text is saved after that.
				content = getDateFromHttp.obtainData(url_type_zixun, 10000, true);
				if (!TextUtils.isEmpty(content)) {
					typeList_zixun = ParseData.parseTypeList(content);
					if (typeList_zixun != null) {
						dataHandler.sendEmptyMessage(MSG_ADDDATA_ZIXUN_TYPE);
						Message msg = dataHandler.obtainMessage();
						msg.what = MSG_SAVEDATA_NATIVE_NEWSTYPE;
						msg.obj = content;
						dataHandler.sendMessage(msg);
					} else {
						dataHandler.sendEmptyMessage(MSG_GETDATA_NATIVE_NEWSTYPE);
					}
				}else {
					dataHandler.sendEmptyMessage(MSG_GETDATA_NATIVE_NEWSTYPE);
				}
				break;
			case 1:
				Log.v("地址", url_home);
				// The same pattern for the home data, using saved row 1 as the fallback.
				content = getDateFromHttp.obtainData(url_home, 10000, true);
				if (!TextUtils.isEmpty(content)) {
					homeBean = ParseData.parseHomeBean(content);
					if (homeBean != null) {
						dataHandler.sendEmptyMessage(MSG_ADDDATA_HOME);
						Message msg = dataHandler.obtainMessage();
						msg.what = MSG_SAVEDATA_NATIVE_HOME;
						msg.obj = content;
						dataHandler.sendMessage(msg);
					}else{
						dataHandler.sendEmptyMessage(MSG_GETDATA_NATIVE_HOME);
					}
				}else{
					dataHandler.sendEmptyMessage(MSG_GETDATA_NATIVE_HOME);
				}
			// Case 1 has no break and falls into default, which only breaks, so both types go on
			// to the 999 message below.
			default:
				break;
			}
			// Sent after either type, whether the answer came from the network or the fallback
			// read was queued.
			pgHandler.sendEmptyMessage(999);
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}
	
	private class NewsTypeClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The position and id come from the tags that addDataZiXunType set on this label.
			int pos = (Integer) v.getTag(R.integer.tag_pos);
			String id = String.valueOf(v.getTag(R.string.tag_id));
			if(typeList_zixun != null && typeList_zixun.size() >0){
				TypeItem item =  typeList_zixun.get(pos);
				// A category with sub-items opens content fragment 6 with its id and position; one
				// without them opens NewsListActivity directly with a numeric id and the label
				// text as its title.
				if(item.getList() != null && item.getList().size() >0){
					Bundle bundle = new Bundle();
					bundle.putString("id", id);
					bundle.putInt("pos", pos);
					((MainActivity)getActivity()).switchContentFragment(6, bundle);
				}else{
					Intent intent = new Intent(getActivity(),NewsListActivity.class);
					intent.putExtra("id", Integer.valueOf(id));
					intent.putExtra("title", ((TextView)v).getText());
					startActivity(intent);
				}
			}
		}
	}
}
