/*
 * Shows a server-supplied list of organisations, three category tiles and a "more" link, each of
 * which opens another screen. init wires the views and listeners once. Each start of the activity,
 * the reload button and pull-to-refresh all run the same sequence: show the loading panel, empty
 * the shared mbList, notify the adapter, then call getphyinfo. The getphyinfo callback refills
 * mbList and sizes the RecyclerView to fit every row. It then uses loadSuccess and loadFailue to
 * choose between the list, the no-data panel and the retry panel.
 */
package io.dcloud.app.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import io.dcloud.H52F0AEB7.App;
import io.dcloud.H52F0AEB7.BaseActivity;
import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.adapter.OnItemClickListener;
import io.dcloud.H52F0AEB7.adapter.PhyAdapter;
import io.dcloud.H52F0AEB7.bean.Entity;
import io.dcloud.H52F0AEB7.db.SPUtils;
import io.dcloud.H52F0AEB7.module.ApiCallBack;
import io.dcloud.H52F0AEB7.module.ApiResponsePhy;
import io.dcloud.H52F0AEB7.module.api;
import io.dcloud.H52F0AEB7.util.LoadingImgView;
import io.dcloud.H52F0AEB7.util.LogUtil;
import io.dcloud.H52F0AEB7.util.actionbar;
import io.dcloud.H52F0AEB7.util.utils;

import java.util.ArrayList;
import java.util.List;

public class PhyPacksActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener {

	private TextView tv_tip, tv_more;
	private LinearLayout ly_all, ly_back, ly_rz, ly_ln, ly_pt;
	private ImageView img_top;
	/**
	 * Created when the activity is constructed on the main thread, so mRefreshb runs on the UI
	 * thread; onDestroy removes anything still pending.
	 */
	private Handler mHandlerb = new Handler();
	private RecyclerView rc_b;
	/**
	 * Passed to PhyAdapter in init and then changed in place (clear, add), so every change is
	 * followed by notifyDataSetChanged rather than by handing the adapter a new list.
	 */
	private List<Entity.hotblist> mbList;
	private LinearLayoutManager layoutManager_b;
	private PhyAdapter adapter_b;
	private LoadingImgView loading_img_b;
	private LinearLayout loading_layout_b;
	private Button loading_reload_btn_b;
	private TextView loading_tv_b;
	private SwipeRefreshLayout srl_simpleb;
	private ScrollView sc_all_b;
	private RelativeLayout re_nodata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phy_packs);
		App.getInstance().addActivity(this);
		actionbar.invisbar(this, true);
		init();
	}

	private void init() {
		ly_all = (LinearLayout) findViewById(R.id.bar_ly);
		ly_back = (LinearLayout) findViewById(R.id.bar_back);
		ly_back.setOnClickListener(this);
		tv_tip = (TextView) findViewById(R.id.bar_name);
		tv_tip.setText(R.string.my_phy_tit);

		ly_all.setVisibility(View.VISIBLE);

		img_top = (ImageView) findViewById(R.id.img_top);
		// 获取分辨率
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenX = dm.widthPixels;
		int screenY = dm.heightPixels;

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_top
				.getLayoutParams();
		// Keeps the banner at a 2:1 ratio to the screen width: a 1080-pixel-wide screen gives 1080
		// by 540.
		layoutParams.height = screenX / 2;
		layoutParams.width = screenX;

		img_top.setLayoutParams(layoutParams);

		ly_rz = (LinearLayout) findViewById(R.id.ly_rz);
		ly_rz.setOnClickListener(this);
		ly_pt = (LinearLayout) findViewById(R.id.ly_pt);
		ly_pt.setOnClickListener(this);
		ly_ln = (LinearLayout) findViewById(R.id.ly_ln);
		ly_ln.setOnClickListener(this);

		rc_b = (RecyclerView) findViewById(R.id.rc_b);
		tv_more = (TextView) findViewById(R.id.tv_more);
		tv_more.setOnClickListener(this);
		re_nodata = (RelativeLayout) findViewById(R.id.re_nodata);
		mbList = new ArrayList<>();
		layoutManager_b = new LinearLayoutManager(this);
		layoutManager_b.setOrientation(LinearLayoutManager.VERTICAL);
		rc_b.setLayoutManager(layoutManager_b);
		adapter_b = new PhyAdapter(this, mbList);
		rc_b.setHasFixedSize(true);
		// With nested scrolling off, and the height later set in getphyinfo to cover every row,
		// the RecyclerView does not scroll on its own.
		rc_b.setNestedScrollingEnabled(false);
		srl_simpleb = (SwipeRefreshLayout) findViewById(R.id.srl_simpleb);
		loading_img_b = (LoadingImgView) findViewById(R.id.loading_img);
		loading_layout_b = (LinearLayout) findViewById(R.id.loading_layout);
		loading_reload_btn_b = (Button) findViewById(R.id.loading_reload_btn);
		loading_reload_btn_b.setOnClickListener(this);
		loading_tv_b = (TextView) findViewById(R.id.loading_tv);

		sc_all_b = (ScrollView) findViewById(R.id.sc_all_b);
		// Replaces the click listener registered just above, so the reload button runs the same
		// reset-and-fetch steps as onStart and mRefreshb instead of going through onClick.
		loading_reload_btn_b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loading();
				mbList.clear();
				adapter_b.notifyDataSetChanged();
				getphyinfo();
			}
		});
		adapter_b.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void setOnClick(View view, int position) {

			}

			@Override
			public void onItemClick(View view, int subscript) {
				Intent intent = new Intent(PhyPacksActivity.this,
						RecOrgJyInfoActivity.class);
				intent.putExtra("id", mbList.get(subscript).getId());
				intent.putExtra("pic_url", mbList.get(subscript).getImg());
				intent.putExtra("type", mbList.get(subscript).getOrg_type());
				intent.putExtra("state", "2");
				startActivity(intent);
			}
		});
		srl_simpleb.setOnRefreshListener(this);
		srl_simpleb.setColorSchemeResources(R.color.red, R.color.orange,
				R.color.green, R.color.blue);

	}

	public void getphyinfo() {

		// Location and area are read from stored preferences on every call, so a refresh uses
		// whatever was saved most recently.
		String latitude = SPUtils.get("latitudes", "");
		String longitude = SPUtils.get("longitudes", "");
		String area_id = SPUtils.get("areaid", "");
		LogUtil.e("oopp", longitude + "/" + latitude);
		api.getinsrance().getPhyInfo(this, area_id, longitude, latitude,
				new ApiCallBack<ApiResponsePhy>() {
					@Override
					public void onReqSuccess(Context mContext,
							ApiResponsePhy response) {
						// The spinner and loading panel are cleared for every response code,
						// including error codes, before the code is examined.
						srl_simpleb.setRefreshing(false);
						loadSuccess();

						if (response.getCode() == 1) {
							Log.i("oopp", response.getData().toString());
							List<ApiResponsePhy.phy> list = response
									.getPhyList();
							// Cleared again so the list holds only this response, even if entries
							// were added while the request was in flight.
							mbList.clear();
							for (int i = 0; i < list.size(); i++) {
								ApiResponsePhy.phy phy = list.get(i);
								String img_url = phy.getImg_path();
								String title = phy.getName();
								String add = phy.getAdd();
								String type = phy.getType();
								int id = phy.getId();
								String org_id = phy.getOrg_id();

								Entity.hotblist hb = new Entity.hotblist(
										img_url, title, add, type, id, org_id);
								mbList.add(hb);
							}
							// 获取分辨率
							DisplayMetrics dm1 = getResources()
									.getDisplayMetrics();
							int screenXb = dm1.widthPixels;
							int screenYb = dm1.heightPixels;
							LinearLayout.LayoutParams layoutParams_b = (LinearLayout.LayoutParams) rc_b
									.getLayoutParams();
							// Each row is given 100 dp, so the height is 100 dp times the entry
							// count, converted to pixels by utils.dip2px: three entries give 300
							// dp, and zero entries give 0.
							layoutParams_b.height = utils
									.dip2px(PhyPacksActivity.this,
											100 * mbList.size());
							layoutParams_b.width = screenXb;

							rc_b.setLayoutParams(layoutParams_b);

							if (mbList.size() > 0) {
								re_nodata.setVisibility(View.GONE);
								rc_b.setVisibility(View.VISIBLE);
								// The adapter is attached only here, so the RecyclerView has none
								// until the first non-empty result; later loads call setAdapter
								// again, which rebinds all rows.
								rc_b.setAdapter(adapter_b);
							} else {
								re_nodata.setVisibility(View.VISIBLE);
								rc_b.setVisibility(View.GONE);
							}

							adapter_b.notifyDataSetChanged();
						} else if (response.getCode() == 4) {
							re_nodata.setVisibility(View.VISIBLE);
							rc_b.setVisibility(View.GONE);
						} else {
							// Any other code only shows the server message; the list itself is not
							// touched.
							toast(response.getMsg());
						}

					}

					@Override
					public void onReqFailed(String errorMsg) {
						// On a network failure the panel switches to its retry state and sc_all_b
						// is hidden, so the reload button is the way back to the list.
						loadFailue();
						srl_simpleb.setRefreshing(false);
						showToast(R.string.net_tip_err);
					}
				});
	}

	/**
	 * Shows the spinner and hides the reload button and no-data panel, but leaves sc_all_b as it
	 * is; callers clear mbList themselves.
	 */
	public void loading() {
		loading_img_b.loading();
		loading_layout_b.setVisibility(View.VISIBLE);
		loading_reload_btn_b.setVisibility(View.INVISIBLE);
		loading_tv_b.setText(R.string.loading);
		re_nodata.setVisibility(View.GONE);
	}

	public void loadSuccess() {
		loading_img_b.stopAnim();
		loading_layout_b.setVisibility(View.GONE);
		sc_all_b.setVisibility(View.VISIBLE);
		re_nodata.setVisibility(View.GONE);
	}

	public void loadFailue() {
		loading_layout_b.setVisibility(View.VISIBLE);
		loading_img_b.failed();
		loading_tv_b.setText(R.string.load_failed_please_retry);
		loading_reload_btn_b.setVisibility(View.VISIBLE);
		sc_all_b.setVisibility(View.GONE);
		re_nodata.setVisibility(View.GONE);
	}

	@Override
	public void onRefresh() {
		// Waits 1.5 seconds before mRefreshb runs; the swipe spinner keeps turning until a
		// callback calls setRefreshing(false).
		mHandlerb.postDelayed(mRefreshb, 1500);
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i("fragment", "onStart");
		// Runs on every start, including the return from a detail screen, so the list is fetched
		// again and the loading panel reappears each time.
		loading();
		mbList.clear();
		adapter_b.notifyDataSetChanged();
		getphyinfo();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops a refresh still queued in the handler, so mRefreshb does not run after the
		// activity is destroyed.
		mHandlerb.removeCallbacks(mRefreshb);
		mbList.clear();
		Log.i("fragment", "onDestroy");

	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("fragment", "onResume");

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FragmenB");
		Log.i("fragment", "onPause");
	}

	@Override
	public void onClick(View v) {
		// Serves every view registered with this in init. The three tiles open the same screen and
		// differ only in the type extra: "1", "2" or "3".
		switch (v.getId()) {
		case R.id.bar_back:
			finish();
			break;
		case R.id.ly_rz:
			Intent intent = new Intent(PhyPacksActivity.this,
					PlcRzHealActivity.class);
			intent.putExtra("type", "1");
			startActivity(intent);
			break;
		case R.id.ly_pt:
			Intent intent1 = new Intent(PhyPacksActivity.this,
					PlcRzHealActivity.class);
			intent1.putExtra("type", "2");
			startActivity(intent1);
			break;
		case R.id.ly_ln:
			Intent intent2 = new Intent(PhyPacksActivity.this,
					PlcRzHealActivity.class);
			intent2.putExtra("type", "3");
			startActivity(intent2);
			break;
		case R.id.tv_more:
			startActivity(new Intent(PhyPacksActivity.this, PhtMoreActivity.class));
			break;
		}
	}

	/**
	 * The same reset-and-fetch steps as onStart and the reload button, posted with a delay by
	 * onRefresh.
	 */
	private Runnable mRefreshb = new Runnable() {
		@Override
		public void run() {
			loading();
			mbList.clear();
			adapter_b.notifyDataSetChanged();
			getphyinfo();
		}
	};
}
