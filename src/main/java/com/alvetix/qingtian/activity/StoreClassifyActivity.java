/*
 * Lets the user pick a store category from a grid and returns the choice to the screen that opened
 * it. initData shows a loading dialog, registers this screen in the application's activityStack
 * and requests the categories tagged with requestType. onResult parses the reply into
 * ProductCategory objects, and on status "1" it builds the grid adapter from them. Tapping a cell
 * stores that category, and onBackPressed puts it in the result intent under "category" before
 * closing. A status of "-1" clears the saved token and shows a login prompt, and a return with
 * request code 10003 loads the list again.
 */
package com.alvetix.qingtian.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.adapter.ImageListAdapter;
import com.alvetix.qingtian.app.AppApplication;
import com.alvetix.qingtian.model.ProductCategory;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.ResultCallback;
import com.alvetix.qingtian.util.AccountPrefs;
import com.alvetix.qingtian.util.DialogBuilder;
import com.alvetix.qingtian.util.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreClassifyActivity extends Activity implements OnClickListener,
		OnItemClickListener, ResultCallback {

	/**
	 * Request code for the category query; parseBrands ignores replies with any other code.
	 */
	private final int requestType = 8;

	private ImageView backButton;
	private TextView titleView;
	private GridView gridView;
	private LoadingDialog loadingDialog;
	private ApiClient apiClient;
	/**
	 * Created on first success and then cleared and refilled on each reload. The same list is
	 * passed to the adapter, so grid positions index it directly.
	 */
	private List categories;
	/**
	 * Stays null until a cell is tapped; onBackPressed sets a result only when it is set.
	 */
	private ProductCategory selectedBrand;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_classify_activity);
		initViews();
		initData();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.headBackImg);
		backButton.setImageResource(R.drawable.store_cancel_btn);

		titleView = (TextView) findViewById(R.id.headTitleText);
		titleView.setText("商城分类");

		gridView = (GridView) findViewById(R.id.store_classify_grid_view);

		backButton.setOnClickListener(this);
		gridView.setOnItemClickListener(this);

	}

	private void initData() {
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();

		apiClient = new ApiClient();
		apiClient.setResultCallback(this);
		apiClient.queryCategoryList(this, requestType);

		AppApplication app = (AppApplication) getApplicationContext();
		// Paired with the removal in onBackPressed.
		app.activityStack.add(this);
	}

	// 显示登录对话框
	private void showLoginDialog() {
		DialogBuilder dialogBuilder = new DialogBuilder(this)
				.setTitle(getString(R.string.hasnt_login))
				.setNegativeButton("取消", new StoreClassifyBackListener(this))
				.setPositiveButton("确定", new StoreClassifyConfirmListener(this));
		Dialog dialog = dialogBuilder.create();
		dialog.show();
	}

	@Override
	public void onResult(int code, int requestCode, String result, Object payload) {
		loadingDialog.dismiss();

		// isEmpty covers both null and "", and either one shows the network-error toast with no
		// parsing.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(getApplicationContext(),
					"" + getString(R.string.network_error), Toast.LENGTH_SHORT)
					.show();

		} else {
			parseBrands(requestCode, result);
		}
	}

	public void parseBrands(int type, String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);

			if (type == requestType) {
				// A missing "status" throws JSONException, which is logged below and leaves the
				// grid as it was. A numeric 1 is read back as the string "1".
				String flag = jsonObject.getString("status");
				if (flag != null && flag.equals("1")) {

					JSONObject ja = jsonObject.getJSONObject("data");
					if (ja != null) {
						if (categories == null) {
							categories = new ArrayList();
						}
						// Clearing first makes a reload replace the previous entries instead of
						// appending to them.
						categories.clear();

						JSONArray arr = ja.getJSONArray("ja");
						// Each entry needs brandId, brandImage and brandName. If one is missing,
						// the loop stops with a JSONException, the entries added so far stay in
						// categories, and no new adapter is set.
						for (int i = 0; i < arr.length(); i++) {
							JSONObject j = arr.getJSONObject(i);
							ProductCategory tt = new ProductCategory();
							tt.setBrandId(j.getString("brandId"));
							tt.setBrandImage(j.getString("brandImage"));
							tt.setBrandName(j.getString("brandName"));
							categories.add(tt);
						}
					}

					// A fresh adapter is set on every successful reply, even when there are no
					// entries.
					ImageListAdapter adapter = new ImageListAdapter(this,
							categories);
					gridView.setAdapter(adapter);

				} else if ("-1".equals(flag)) {
					// A status of "-1" drops the stored token before asking the user to log in.
					AccountPrefs.clearToken(getApplicationContext());
					showLoginDialog();
				}
			}

		} catch (JSONException e) {
			Log.e("StoreClassifyActivity", "JSONException===========" + e);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 10003 triggers the same category request again, and onResult handles the reply as
		// it does on first load.
		if (requestCode == 10003) {
			apiClient.queryCategoryList(this, requestType);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MobclickAgent.onEvent(this, "OpenGoodsCategory");
		// Leaving right after the tap returns the pick at once through onBackPressed.
		selectedBrand = (ProductCategory) categories.get(position);
		onBackPressed();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.headBackImg:
			onBackPressed();
			break;

		}
	}

	@Override
	public void onBackPressed() {
		AppApplication app = (AppApplication) getApplicationContext();
		app.activityStack.remove(this);
		if (selectedBrand != null) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("category", selectedBrand);
			intent.putExtras(bundle);
			// The result is sent with RESULT_CANCELED. StoreMainActivity checks only for non-null
			// data, not the result code.
			setResult(RESULT_CANCELED, intent);
		}
		super.onBackPressed();
		// top_to_bottom_out mirrors the bottom_to_top_in used when StoreMainActivity opens this
		// screen.
		overridePendingTransition(0, R.anim.top_to_bottom_out);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
