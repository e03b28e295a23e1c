/*
 * Shows exchange records under three tabs, each backed by its own ExchangeRecordFragment created
 * with an int from the fields below. onCreate wires the back button and tabs, then initFragments
 * shows the first fragment without any login check. Later tab taps log a MobclickAgent event and
 * check login state through CommonUtil. Only when that check passes do they restyle the tabs and
 * call switchFragment. switchFragment hides each fragment already added and then shows the chosen
 * one, or adds it to record_layout the first time, so each fragment is added once and then reused.
 */
package com.alvetix.qingtian.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.fragment.BaseFragment;
import com.alvetix.qingtian.fragment.ExchangeRecordFragment;
import com.alvetix.qingtian.util.CommonUtil;
import com.alvetix.qingtian.util.DialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换记录页面
 */
public class ExChangeRecordActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * 兑换记录标签
	 */
	private TextView allTab;
	private TextView submittedTab;
	private TextView successTab;

	/**
	 * 各个状态下的Fragment
	 */
	private ExchangeRecordFragment allFragment;
	private ExchangeRecordFragment submittedFragment;
	private ExchangeRecordFragment successFragment;

	/**
	 * Holds only fragments that switchFragment has added, in order of first use; a tab's fragment
	 * joins the list on its first successful selection.
	 */
	private List fragments;

	private int successType = 1;
	private int submittedType = 0;
	private int allType = -1;

	private void bindTabs() {
		allTab = (TextView) findViewById(R.id.tab_all);
		submittedTab = (TextView) findViewById(R.id.tab_submitted);
		successTab = (TextView) findViewById(R.id.tab_success);

		allTab.setOnClickListener(this);
		submittedTab.setOnClickListener(this);
		successTab.setOnClickListener(this);
	}

	/**
	 * 切换Fragment
	 */
	private void switchFragment(BaseFragment fragment) {
		// With the all tab shown first, the list holds one entry; choosing the success tab hides
		// it, adds the success fragment and appends it, leaving two.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			if (((BaseFragment) fragments.get(i)).isAdded()) {
				transaction.hide((Fragment) fragments.get(i));
			}
		}

		if (fragment.isAdded()) {
			transaction.show(fragment);
		} else {
			transaction.add(R.id.record_layout, fragment);
			// The new fragment is appended after the hide loop, so it is never hidden in the same
			// transaction that adds it.
			fragments.add(fragment);
		}

		transaction.commit();
	}

	private void initFragments() {
		fragments = new ArrayList();
		allFragment = new ExchangeRecordFragment(allType);
		submittedFragment = new ExchangeRecordFragment(submittedType);
		successFragment = new ExchangeRecordFragment(successType);

		switchFragment(allFragment);
	}

	/**
	 * 检查当前状态是否可用，不可用时弹出提示
	 */
	private boolean checkNetworkAvailable() {
		// Returns false whenever CommonUtil.isLoggedIn is false, whatever getLoginState returns.
		// The dialog appears only when that state is not 1, titled not_user for 0 and Disconnected
		// for any other value.
		boolean available = true;
		if (!CommonUtil.isLoggedIn(getApplicationContext())) {
			int loginState = CommonUtil.getLoginState(this);
			if (loginState != 1) {
				String title = "";
				if (loginState == 0) {
					title = getString(R.string.not_user);
				} else {
					title = getString(R.string.Disconnected);
				}
				new DialogBuilder(ExChangeRecordActivity.this).setTitle(title)
						.setNegativeButton("取消", new ExChangeRecordBackListener(this))
						.setPositiveButton("确定", new ExChangeRecordActionListener(this))
						.create().show();
			}
			available = false;
		}
		return available;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.activity_zoom_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			onBackPressed();
			break;
		case R.id.tab_all:// 全部标签
			MobclickAgent.onEvent(this, "RecordInCurrencyAll");
			// The tab styling changes only after the check passes, so the selected tab always
			// matches the visible fragment.
			if (!checkNetworkAvailable()) {
				break;
			}
			allTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.bill_account));
			allTab.setTextColor(getResources().getColor(R.color.app_green_color));
			submittedTab.setBackgroundDrawable(null);
			submittedTab.setTextColor(Color.parseColor("#FFFFFF"));
			successTab.setBackgroundDrawable(null);
			successTab.setTextColor(Color.parseColor("#FFFFFF"));
			switchFragment(allFragment);
			break;
		case R.id.tab_submitted:// 已提交标签
			MobclickAgent.onEvent(this, "RecordInCurrencyHaveSubmitted");
			if (!checkNetworkAvailable()) {
				break;
			}
			allTab.setBackgroundDrawable(null);
			allTab.setTextColor(Color.parseColor("#FFFFFF"));
			// This tab's selected look is a plain white background, while the other two tabs use
			// drawables.
			submittedTab.setBackgroundColor(Color.parseColor("#FFFFFF"));
			submittedTab.setTextColor(getResources().getColor(R.color.app_green_color));
			successTab.setBackgroundDrawable(null);
			successTab.setTextColor(Color.parseColor("#FFFFFF"));
			switchFragment(submittedFragment);
			break;
		case R.id.tab_success:// 成功标签
			MobclickAgent.onEvent(this, "RecordInCurrencySuccessful");
			if (!checkNetworkAvailable()) {
				break;
			}
			allTab.setBackgroundDrawable(null);
			allTab.setTextColor(Color.parseColor("#FFFFFF"));
			submittedTab.setBackgroundDrawable(null);
			submittedTab.setTextColor(Color.parseColor("#FFFFFF"));
			successTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.bill_success));
			successTab.setTextColor(getResources().getColor(R.color.app_green_color));
			switchFragment(successFragment);
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_record);
		findViewById(R.id.backbtn).setOnClickListener(this);
		((TextView) findViewById(R.id.title_text)).setText("换币记录");
		// Tabs are bound before initFragments, so their listeners are set by the time the first
		// fragment appears.
		bindTabs();
		initFragments();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume below, so the analytics session follows this
		// activity's visible lifetime.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
