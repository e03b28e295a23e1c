/*
 * Shows the user's coin balance and a grid of goods. Each onResume shows the loading dialog and
 * calls queryMyPoints with code 9. onResult parses the reply with Jackson into a map, shows the
 * "points" value, and on status "1" fills the grid from "data.ja". When that list is empty it
 * falls back to "data.pa" and sets a tip text. Clicks open the rules screen, the transaction
 * record screen, the store (after this activity is pushed onto the application's activityStack),
 * or a goods detail screen keyed by productId.
 */
package com.alvetix.qingtian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.adapter.ProductGridAdapter;
import com.alvetix.qingtian.app.AppApplication;
import com.alvetix.qingtian.base.BaseActivity;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.ResultCallback;
import com.alvetix.qingtian.util.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 我的擎天币
 */
public class MyQTConisActivity extends BaseActivity implements
		OnItemClickListener, ResultCallback, OnClickListener {
	private LoadingDialog loadingDialog;
	private ProductGridAdapter goodsAdapter;

	private final int requestCode = 9;
	private ApiClient apiRequest;

	private TextView pointsView;
	private TextView emptyTipView;
	private TextView recordButton;
	private TextView rulesButton;
	private RelativeLayout mallEntry;
	private GridView goodsGrid;

	/**
	 * This is a field, not a local, so it persists across responses. A response without a non-null
	 * "ja" leaves the previous list in place before the empty check runs.
	 */
	ArrayList goodsList = null;

	private void initViews() {
		findViewById(R.id.left_image).setOnClickListener(this);
		((TextView) findViewById(R.id.middle_text)).setText("我的擎天币");
		rulesButton = (TextView) findViewById(R.id.right_text);
		rulesButton.setText(R.string.my_qtcoin_rule);
		rulesButton.setVisibility(View.VISIBLE);
		rulesButton.setOnClickListener(this);

		pointsView = (TextView) findViewById(R.id.my_points);
		emptyTipView = (TextView) findViewById(R.id.empty_tip_tv);
		recordButton = (TextView) findViewById(R.id.exchange_record_tv);
		recordButton.setOnClickListener(this);
		mallEntry = (RelativeLayout) findViewById(R.id.goods_mall);
		mallEntry.setOnClickListener(this);
		goodsGrid = (GridView) findViewById(R.id.product_gv);
		goodsGrid.setOnItemClickListener(this);
		loadingDialog = new LoadingDialog(this);
	}

	private void initData() {
		apiRequest = new ApiClient();
		apiRequest.setResultCallback(this);
		goodsAdapter = new ProductGridAdapter(this);
		goodsGrid.setAdapter(goodsAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_qt_coin_activity);
		initViews();
		initData();
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loading on each resume refreshes the balance after returning from the store, the records
		// screen or goods detail.
		loadingDialog.show();
		apiRequest.queryMyPoints(this, requestCode);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_image:
			onBackPressed();
			break;
		case R.id.right_text:
			MobclickAgent.onEvent(this, "MoneyAccessRules");
			Intent it5 = new Intent(this, GetConiRuleActivity.class);
			startActivity(it5);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		case R.id.exchange_record_tv:
			MobclickAgent.onEvent(this, "TransactionRecords");
			Intent it6 = new Intent(this, MyQTConisRecordActivity.class);
			startActivity(it6);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		case R.id.goods_mall:
			MobclickAgent.onEvent(this, "GoMall");
			AppApplication application = (AppApplication) getApplicationContext();
			// This activity is pushed onto the application's stack before the store opens.
			// onBackPressed later asks the application to finish its top activity.
			application.activityStack.add(this);
			Intent intent = new Intent(this, StoreMainActivity.class);
			intent.putExtra("type", 0);
			startActivity(intent);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		AppApplication application = (AppApplication) getApplicationContext();
		// The application finishes its top activity before the default back handling and the exit
		// animation run.
		application.finishTopActivity();
		super.onBackPressed();
		overridePendingTransition(0, R.anim.scale_todown);
	}

	@Override
	public void onResult(int code, int requestCode, String result, Object payload) {
		loadingDialog.dismiss();

		// A null or empty body returns silently. The dialog has already been dismissed, and the
		// balance and grid keep their old contents.
		if (result == null || result.equals(""))
			return;

		handleResponse(requestCode, result);
	}

	public void handleResponse(int api, String response) {
		if (api == requestCode) {
			ObjectMapper mapper = new ObjectMapper();
			Map<String, Object> resultMap = null;
			try {
				// All three parse failures only print the stack trace and leave resultMap null, so
				// the check below ends handling.
				resultMap = mapper.readValue(response, Map.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (resultMap == null) {
				Log.e("===", " resultMap = " + resultMap);
				return;
			}
			String status = null;
			// Points are shown before the status is checked, so a reply that has "points" updates
			// the balance even when its status is not "1". The Integer cast expects a whole JSON
			// number.
			if (resultMap.containsKey("points")) {
				int points = (Integer) resultMap.get("points");
				pointsView.setText(points + "");
			}

			if (resultMap.containsKey("status")) {
				status = (String) resultMap.get("status");
			}

			if (status == null || !status.equals("1")) {
				return;
			}

			if (resultMap.containsKey("data")) {
				HashMap data = (HashMap) resultMap.get("data");
				if (data == null) {
					return;
				}

				if (data.containsKey("ja") && data.get("ja") != null) {
					goodsList = (ArrayList) data.get("ja");
				}

				// When there is nothing the user can redeem yet, the tip is changed and the grid
				// shows the "pa" list in its place.
				if (goodsList == null || goodsList.size() <= 0) {
					emptyTipView.setText("再努力一把，就可以兑换以下商品");
					
					if (data.containsKey("pa") && data.get("pa") != null) {
						goodsList = (ArrayList) data.get("pa");
					}
				}
					
				if(goodsList != null){
					goodsAdapter.addItems(goodsList);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MobclickAgent.onEvent(this, "MoneyGoods");
		
		// The clicked position indexes the adapter's items directly. Each item is expected to be a
		// map whose "productId", if present, is a String. Items without it ignore the click.
		HashMap commodity = (HashMap)goodsAdapter.getItems().get(position);
		if(commodity.containsKey("productId")){
			String productId = (String)commodity.get("productId");
			Intent it = new Intent(this, GoodsDetailActivity.class);
			it.putExtra("id", productId);
			startActivity(it);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
	}
}
