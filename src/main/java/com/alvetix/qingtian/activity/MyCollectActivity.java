/*
 * Hosts three collection lists in one container, each a MyCollectFragment built with 1, 0 or 2 and
 * chosen by tapping its tab. switchFragment hides every fragment already added, then shows the
 * chosen one or adds it on first use. Fragments are therefore created once and kept alive while
 * hidden. Each tab tap restyles all three tabs but switches only when checkNetwork passes, while
 * the goods list is shown at start without that check. Results returned to this activity can
 * remove a row from the goods list. Leaving sets result 10001 before the close animation plays.
 */
package com.alvetix.qingtian.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.fragment.BaseFragment;
import com.alvetix.qingtian.fragment.MyCollectFragment;
import com.alvetix.qingtian.util.CommonUtil;
import com.alvetix.qingtian.util.DialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 我的收藏列表
 */

public class MyCollectActivity extends FragmentActivity implements OnClickListener {

	/**
	 * Fragments added through switchFragment, in the order first shown; the list only grows and
	 * decides which ones the loop hides.
	 */
	private List fragments;
	private BaseFragment goodsFragment;
	private BaseFragment qizhanFragment;
	private BaseFragment merchantsFragment;

	private TextView goodsTab;
	private TextView qizhanTab;
	private TextView merchantsTab;

	private void initTabs() {
		goodsTab = (TextView) findViewById(R.id.goods_type);
		goodsTab.setOnClickListener(this);

		qizhanTab = (TextView) findViewById(R.id.qizhan_type);
		qizhanTab.setOnClickListener(this);

		merchantsTab = (TextView) findViewById(R.id.merchants_type);
		merchantsTab.setOnClickListener(this);
	}

	private void switchFragment(BaseFragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			if (((Fragment) fragments.get(i)).isAdded()) {
				transaction.hide((Fragment) fragments.get(i));
			}
		}

		// An already added target is hidden by the loop and shown again in the same transaction,
		// so the single commit leaves only it visible among the tracked fragments.
		if (fragment.isAdded()) {
			transaction.show(fragment);
		} else {
			transaction.add(R.id.my_collect_fragment, fragment);
			fragments.add(fragment);
		}

		transaction.commit();
	}

	private void initFragments() {
		fragments = new ArrayList();
		goodsFragment = new MyCollectFragment(1);
		qizhanFragment = new MyCollectFragment(0);
		merchantsFragment = new MyCollectFragment(2);

		// Goods is added here without checkNetwork, so it appears even when a later tab tap would
		// be refused.
		switchFragment(goodsFragment);
	}

	/**
	 * 检查网络
	 * @return
	 */
	private boolean checkNetwork() {
		boolean ret = true;

		// Returns true only when logged in; otherwise it returns false and shows a dialog unless
		// getLoginState gives 1. For example, state 0 shows login_error, state 2 shows
		// check_network and state 1 shows nothing, and all three return false.
		if (!CommonUtil.isLoggedIn(this.getApplicationContext())) {
			int loginState = CommonUtil.getLoginState(this);
			if (loginState != 1) {
				String content;
				if (loginState == 0) {
					content = getString(R.string.login_error);
				} else {
					content = getString(R.string.check_network);
				}
				new DialogBuilder(this)
					.setTitle(content)
					.setNegativeButton("取消", new MyCollectBackListener(this))
					.setPositiveButton("确定", new MyCollectLoginListener(this))
					.create().show();
			}

			ret = false;
		}
		return ret;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode and resultCode are not checked, so any returned intent with "position" >= 0
		// and "isColl" false removes that row from the goods list; a missing "isColl" defaults to
		// true and keeps the row.
		if (data != null) {
			int position = data.getIntExtra("position", -1);
			if (position >= 0) {
				boolean notCollect = data.getBooleanExtra("isColl", true);
				if (!notCollect) {
					((MyCollectFragment) goodsFragment).removeItem(position);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed finishes the activity, so the caller
		// receives 10001.
		this.setResult(10001);
		super.onBackPressed();
		overridePendingTransition(0, R.anim.activity_close);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// back
		case R.id.top_header_back:
			onBackPressed();
			break;
		// 货源收藏
		case R.id.goods_type:
			MobclickAgent.onEvent(this, "GoodsType");
			// Tab styling changes before the network check, so the tapped tab highlights even when
			// the switch is refused.
			goodsTab.setBackgroundResource(R.drawable.circle_corner_left_white);
			goodsTab.setTextColor(Color.parseColor("#0C5B9A"));
			qizhanTab.setBackgroundResource(android.R.color.transparent);
			qizhanTab.setTextColor(Color.parseColor("#FFFFFF"));
			merchantsTab.setBackgroundResource(android.R.color.transparent);
			merchantsTab.setTextColor(Color.parseColor("#FFFFFF"));
			// 检查网络
			if (checkNetwork()) {
				switchFragment(goodsFragment);
			}
			break;
		// 气站收藏
		case R.id.qizhan_type:
			MobclickAgent.onEvent(this, "QizhanType");
			goodsTab.setBackgroundResource(android.R.color.transparent);
			goodsTab.setTextColor(Color.parseColor("#FFFFFF"));
			qizhanTab.setBackgroundResource(R.drawable.rect_white);
			qizhanTab.setTextColor(Color.parseColor("#0C5B9A"));
			merchantsTab.setBackgroundResource(android.R.color.transparent);
			merchantsTab.setTextColor(Color.parseColor("#FFFFFF"));
			// 检查网络
			if (checkNetwork()) {
				switchFragment(qizhanFragment);
			}
			break;
		// 运输商收藏
		case R.id.merchants_type:
			MobclickAgent.onEvent(this, "MerchantsType");
			goodsTab.setBackgroundResource(android.R.color.transparent);
			goodsTab.setTextColor(Color.parseColor("#FFFFFF"));
			qizhanTab.setBackgroundResource(android.R.color.transparent);
			qizhanTab.setTextColor(Color.parseColor("#FFFFFF"));
			merchantsTab.setBackgroundResource(R.drawable.circle_corner_right_white);
			merchantsTab.setTextColor(Color.parseColor("#0C5B9A"));
			// 检查网络
			if (checkNetwork()) {
				switchFragment(merchantsFragment);
			}
			break;
		default:
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_my_collect_container);

		findViewById(R.id.top_header_back).setOnClickListener(this);
		TextView headTitle = (TextView) findViewById(R.id.top_header_title);
		headTitle.setText("我的收藏");

		initTabs();

		initFragments();
	}

	@Override
	public void onPause() {
		super.onPause();
		// MobclickAgent pause and resume calls follow the activity lifecycle so each resume has a
		// matching pause.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
