/*
 * Hosts two order lists, mall orders and bill orders, in one container and switches between them
 * by hiding one fragment and showing the other, so neither is destroyed on a tab change. The
 * starting tab comes from the "mCurrentType" extra: 1 picks the mall list and any other value the
 * bill list. currentType records the visible tab, and each tab click is ignored while its own tab
 * is already showing. onCreate must assign fragmentManager before initViews runs, because
 * initViews looks fragments up by tag through it.
 */
package com.alvetix.qingtian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.fragment.Billfragment;
import com.alvetix.qingtian.fragment.Mallfragment;

public class MyOrdersActivity extends FragmentActivity implements OnClickListener{
	private TextView titleView;
	private View backButton;
	private RadioButton mallTab;
	private RadioButton billTab;
	private FragmentManager fragmentManager;
	private Mallfragment mallFragment;
	private Billfragment billFragment;
	/**
	 * Stays -1 until initViews reads the intent. After that, 1 means mall is showing and 0 (set
	 * only in onClick) means bills. An extra of, say, 2 shows the bill list, and the first
	 * bill-tab click still runs its switch branch, because 2 != 0.
	 */
	private int currentType = -1;
	
	private void initViews() {
		Intent intent = getIntent();
		// A missing extra defaults to 1, so the mall list opens.
		currentType = intent.getIntExtra("mCurrentType", 1);
		
		backButton = findViewById(R.id.left_image);
		titleView = (TextView) findViewById(R.id.middle_text);
		titleView.setText(R.string.mine_my_orders);
		mallTab = (RadioButton) findViewById(R.id.rb_mall);
		billTab = (RadioButton) findViewById(R.id.rb_bills);
		
		backButton.setOnClickListener(this);
		mallTab.setOnClickListener(this);
		billTab.setOnClickListener(this);
		
		// Both instances are created (or taken from restored state) up front so later tab clicks
		// reuse them. Only the fragment for the starting tab is added here; the other is added on
		// its first selection in onClick.
		mallFragment = (Mallfragment) fragmentManager.findFragmentByTag("store.mall.product");
		if(mallFragment == null){
			mallFragment = new Mallfragment();
		}
		android.support.v4.app.FragmentTransaction tran = fragmentManager.beginTransaction();
		billFragment = (Billfragment) fragmentManager.findFragmentByTag("store.bill.produce");
		if(billFragment == null){
			billFragment = new Billfragment();
		}
		
		// Tab text colours are set by hand because the checked state alone does not recolour them:
		// red for the active tab, gray for the other.
		if(currentType == 1){
			if(!mallFragment.isAdded()){
				tran.add(R.id.fl_container, mallFragment, "store.mall.product");
			}
			tran.hide(billFragment);
			tran.show(mallFragment);
			mallTab.setChecked(true);
			mallTab.setTextColor(this.getResources().getColor(R.color.red));
			billTab.setTextColor(this.getResources().getColor(R.color.gray_tab_text));
		}else{
			if(!billFragment.isAdded()){
				tran.add(R.id.fl_container, billFragment, "store.bill.produce");
			}
			tran.hide(mallFragment);
			tran.show(billFragment);
			billTab.setChecked(true);
			
			mallTab.setTextColor(this.getResources().getColor(R.color.gray_tab_text));
			billTab.setTextColor(this.getResources().getColor(R.color.red));
		}
		// Adds, hides and shows go out in one commit, so the container never shows both lists
		// together.
		tran.commit();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_image:
			onBackPressed();
			break;
		case R.id.rb_mall:
			MobclickAgent.onEvent(this, "MallOrders");
			// Guards against rebuilding the transaction when the user taps the tab that is already
			// active.
			if(currentType != 1){
				currentType = 1;
				mallTab.setTextColor(this.getResources().getColor(R.color.red));
				billTab.setTextColor(this.getResources().getColor(R.color.gray_tab_text));
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.hide(billFragment);
				
				// isAdded keeps a fragment from being added twice under the same tag. On the first
				// visit it is added and then shown.
				if(mallFragment.isAdded()){
					transaction.show(mallFragment);
				}else{
					transaction.add(R.id.fl_container, mallFragment, "store.mall.product");
					transaction.show(mallFragment);
					mallTab.setChecked(true);
				}
				transaction.commit();
			}
			break;
		case R.id.rb_bills:
			MobclickAgent.onEvent(this, "Bill");
			
			if(currentType != 0){
				currentType = 0;
				mallTab.setTextColor(this.getResources().getColor(R.color.gray_tab_text));
				billTab.setTextColor(this.getResources().getColor(R.color.red));
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.hide(mallFragment);
				if(billFragment.isAdded()){
					transaction.show(billFragment);
				}else{
					transaction.add(R.id.fl_container, billFragment, "store.bill.produce");
					transaction.show(billFragment);
					billTab.setChecked(true);
				}
				transaction.commit();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.setContentView(R.layout.stroe_mall_activity);
        // This must come before initViews, which uses fragmentManager to look fragments up and
        // start transactions.
        fragmentManager = this.getSupportFragmentManager();
        initViews();
        initData();
	}
	
	private void initData() {
	}
}
