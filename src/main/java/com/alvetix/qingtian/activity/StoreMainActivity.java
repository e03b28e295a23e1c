/*
 * Hosts the store's two product tabs, AllProductFrag (tabType 1) and ConvProductFrag (tabType 0),
 * in one container and switches between them by hiding one and showing the other. The starting tab
 * comes from the intent extra "type". The header's right button opens StoreClassifyActivity for a
 * result. onActivityResult turns the returned category into categoryId and the title, then
 * forwards it to the visible fragment and sets the id on the hidden one. The convertible tab
 * requires login; without it a prompt may appear and the all-products tab is selected. Fragments
 * can request a switch through onResult, which hides one, shows the tagged one and updates the
 * tabs.
 */
package com.alvetix.qingtian.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.app.AppApplication;
import com.alvetix.qingtian.fragment.AllProductFrag;
import com.alvetix.qingtian.fragment.ConvProductFrag;
import com.alvetix.qingtian.fragment2.FragmentCallback;
import com.alvetix.qingtian.model.ProductCategory;
import com.alvetix.qingtian.util.CommonUtil;
import com.alvetix.qingtian.util.DialogBuilder;

@SuppressLint("ResourceAsColor")
public class StoreMainActivity extends FragmentActivity 
		implements OnClickListener, FragmentCallback {

	private final String TAG = getClass().getSimpleName();
	
	/**
	 * 1 means all products and 0 means convertible. initViews shows the convertible tab for any
	 * value other than 1, while onClick and onResult set only 1 or 0.
	 */
	private int tabType = 1;
	/**
	 * 14 is the default. onActivityResult falls back to it when the returned id cannot be parsed,
	 * and with 14 the title stays plain.
	 */
	private int categoryId = 14;
	private FragmentManager fragmentManager;
	private AllProductFrag allProductFragment;
	private ConvProductFrag convProductFragment;

	private ImageView backButton;
	private TextView titleView;
	private TextView categoryButton;
	private RadioButton allProductTab;			//全部积分商品
	private RadioButton convProductTab;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_main_activity);
		fragmentManager = getSupportFragmentManager();
		
		Intent intent = getIntent();
		tabType = intent.getIntExtra("type", 1);		//默认为全部商品
		
		initViews();
		AppApplication app = (AppApplication) getApplicationContext();
		app.activityStack.add(this);
	}

	private void initViews() {
		
		backButton = (ImageView) findViewById(R.id.headBackImg);
		titleView = (TextView) findViewById(R.id.headTitleText);
		titleView.setText("商城");
		categoryButton = (TextView) findViewById(R.id.headRightText);
		categoryButton.setText("分类");
		categoryButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		categoryButton.setOnClickListener(this);
		
		allProductTab = (RadioButton) findViewById(R.id.all_product_tab);
		convProductTab = (RadioButton) findViewById(R.id.conv_product_tab);
		
		allProductTab.setOnClickListener(this);
		convProductTab.setOnClickListener(this);
		

		allProductFragment = (AllProductFrag) fragmentManager.findFragmentByTag("store.all.product");
		convProductFragment = (ConvProductFrag) fragmentManager.findFragmentByTag("store.conv.produce");
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// Both fragments are added (or reused when restored) in one transaction with one of them
		// hidden, so switching tabs later only needs hide and show. These tags must match the
		// strings checked in onResult.
		if (allProductFragment == null) {
			allProductFragment = new AllProductFrag();		//主要处理全部积分商品
			fragmentTransaction.add(R.id.fragmentLayout, allProductFragment,
					"store.all.product");
		}
		
		if (convProductFragment == null) {
			convProductFragment = new ConvProductFrag(this);
			fragmentTransaction.add(R.id.fragmentLayout, convProductFragment,
					"store.conv.produce");
		}
		
		if (tabType == 1) {
			fragmentTransaction.hide(convProductFragment);
			fragmentTransaction.show(allProductFragment);
			allProductTab.setChecked(true);
			allProductTab.setTextColor(getResources().getColor(R.color.store_text_red_color));
			convProductTab.setTextColor(getResources().getColor(R.color.store_text_org_color));
		} else {
			fragmentTransaction.hide(allProductFragment);
			fragmentTransaction.show(convProductFragment);
			convProductFragment.setNeedLoad(true);
			convProductTab.setChecked(true);
			allProductTab.setTextColor(getResources().getColor(R.color.store_text_org_color));
			convProductTab.setTextColor(getResources().getColor(R.color.store_text_red_color));
		}

		// A single commit applies the adds together with the hide and show, so only one fragment
		// is visible when the screen first draws.
		fragmentTransaction.commit();
		
	}
	
	//检测是否登录
	private boolean checkLogin() {
		// Returns true only when the user is logged in. When not logged in it always returns
		// false, and it shows a prompt unless getLoginState is 1: state 0 gives hasnt_login and
		// any other state, for example 2, gives login_expired.
		boolean continueCoverConversion = true;
		
		if (!CommonUtil.isLoggedIn(getApplicationContext())) {
			//没有用户登录时不能进行积分兑换操作
			int loginState = CommonUtil.getLoginState(this);
			if (loginState != 1) {
				String prompt = ""; // 登录提示
				prompt = loginState == 0 ? getString(R.string.hasnt_login) : getString(R.string.login_expired);
				DialogBuilder dialogBuilder = new DialogBuilder(this)
						.setTitle(prompt)
						.setNegativeButton("取消", new StoreMainCancelListener(this))
						.setPositiveButton("确定", new StoreMainConfirmListener(this));
				Dialog dialog = dialogBuilder.create();
				dialog.show();
			}
			continueCoverConversion = false;
		}
		return continueCoverConversion;
	}

	@Override
	public void onResult(Fragment target, String tag) {
		// The target is always hidden, while the tagged fragment is shown only if the manager
		// finds it. An unknown tag therefore leaves the container empty and the tab state
		// unchanged.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.hide(target);
		Fragment to = fragmentManager.findFragmentByTag(tag);
		if (to != null) {
			transaction.show(to);
		}
		transaction.commit();

		// The radio state and colours change only when the tab actually changes, so repeated calls
		// for the current tab do nothing more.
		if ("store.all.product".equals(tag)) {
			if (tabType != 1) {
				tabType = 1;
				allProductTab.setChecked(true);
				allProductTab.setTextColor(getResources().getColor(R.color.store_text_red_color));
				convProductTab.setTextColor(getResources().getColor(R.color.store_text_org_color));
			}
		} else if ("store.conv.produce".equals(tag)) {
			if (tabType != 0) {
				tabType = 0;
				convProductTab.setChecked(true);
				allProductTab.setTextColor(getResources().getColor(R.color.store_text_org_color));
				convProductTab.setTextColor(getResources().getColor(R.color.store_text_red_color));
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.headBackImg:
			onBackPressed();
			break;
		case R.id.headRightText:
			MobclickAgent.onEvent(this, "MallOneCategoryClick");
			// Uses request code 0, so the result passes the 10003 check in onActivityResult and
			// updates the category.
			startActivityForResult(new Intent(this, StoreClassifyActivity.class), 0);
			this.overridePendingTransition(R.anim.bottom_to_top_in, R.anim.top_to_bottom_out);
			break;
		case R.id.all_product_tab:			//全部商品
			MobclickAgent.onEvent(this, "MallGoodsAll");
			if (tabType != 1) {
				tabType = 1;
				allProductTab.setTextColor(getResources().getColor(R.color.store_text_red_color));
				convProductTab.setTextColor(getResources().getColor(R.color.store_text_org_color));
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.hide(convProductFragment);
				// initViews always assigns both fragments and nothing resets them, so in this flow
				// the show branch runs.
				if (allProductFragment == null) {
					allProductFragment = new AllProductFrag();
					allProductFragment.setCategoryId(categoryId);
					fragmentTransaction.replace(
							R.id.fragmentLayout, allProductFragment, "store.all.product");
				} else {
					fragmentTransaction.show(allProductFragment);
				}
				fragmentTransaction.commit();
			}
			break;
		case R.id.conv_product_tab:			//积分兑换商品
			MobclickAgent.onEvent(this, "MallGoodsConvertible");
			//进行积分兑换时检测是否登录
			if (!checkLogin()) {
				allProductTab.setChecked(true);//if not login, return to all product tab
				onClick(allProductTab);
				break;
			}
			
			if (tabType != 0) {
				tabType = 0;
				allProductTab.setTextColor(getResources().getColor(R.color.store_text_org_color));
				convProductTab.setTextColor(getResources().getColor(R.color.store_text_red_color));
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.hide(allProductFragment);
				if (convProductFragment == null) {
					convProductFragment = new ConvProductFrag(this);
					convProductFragment.setCategoryId(categoryId);
					fragmentTransaction.replace(
							R.id.fragmentLayout, convProductFragment,
							"store.conv.produce");
				} else {
					fragmentTransaction.show(convProductFragment);
				}
				fragmentTransaction.commit();
			}
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns before super.onActivityResult, so code 10003 is not forwarded anywhere.
		if (requestCode == 10003) {
			return;
		}
		// data is non-null only when StoreClassifyActivity returned a pick; resultCode is not
		// checked.
		if (data != null) {
			Bundle bundle = data.getExtras();
			ProductCategory category = (ProductCategory) bundle
					.getSerializable("category");
			try {
				// A non-numeric id such as "abc", or a null category, ends in the catch and resets
				// categoryId to 14. With 14 the title is set without reading category.
				categoryId = Integer.parseInt(category.getBrandId());
			} catch (Exception e) {
				categoryId = 14;
			}

			if (14 == categoryId) {
				titleView.setText("商城");
			} else {
				titleView.setText("商城-" + category.getBrandName());
			}

			// Only the visible fragment gets the whole result; the hidden one just receives the
			// new id through setCategoryId.
			if (tabType == 1) {
				if (allProductFragment != null) {
					allProductFragment.onActivityResult(requestCode,
							resultCode, data);
				}
				if (convProductFragment != null) {
					convProductFragment.setCategoryId(categoryId);
				}
			} else {
				if (allProductFragment != null) {
					allProductFragment.setCategoryId(categoryId);
				}
				if (convProductFragment != null) {
					convProductFragment
							.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onBackPressed() {
		AppApplication app = (AppApplication) getApplicationContext();
		app.finishTopActivity();

		super.onBackPressed();
		overridePendingTransition(0, R.anim.left_to_right_out);		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause so MobclickAgent sees matching resume and pause events.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
