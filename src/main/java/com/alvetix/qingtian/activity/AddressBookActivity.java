/*
 * Shows the account's saved addresses from the server and lets the user pick one or open the
 * add-address screen. One ApiClient, with this activity as its ResultCallback, carries both the
 * list query and the select call. onResult dismisses the loading dialog and then routes the reply
 * by request code to parseAddressList or handleSelectResult. The tapped row is kept in addressInfo
 * between the click and the server reply, so the result sent back is always the row tapped last.
 * Returning from the add screen with result code 6, or from request 10003, queries the list again.
 */
package com.alvetix.qingtian.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.adapter.AddressAdapter;
import com.alvetix.qingtian.app.AppApplication;
import com.alvetix.qingtian.base.BaseActivity;
import com.alvetix.qingtian.model.UserAddressInfo;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.ResultCallback;
import com.alvetix.qingtian.util.AccountPrefs;
import com.alvetix.qingtian.util.CommonUtil;
import com.alvetix.qingtian.util.DialogBuilder;
import com.alvetix.qingtian.util.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the account's saved addresses. Tapping a row makes it the default address on the server.
 * A successful selection response sends that row back to the caller with result code 5 and closes
 * this screen.
 */
public class AddressBookActivity extends BaseActivity implements
		OnClickListener, ResultCallback {

	private ImageView backButton;

	private TextView titleView;

	private TextView addButton;

	private ListView addressListView;

	/**
	 * Created on the first successful list reply and then reused, so later reloads only notify it.
	 */
	private AddressAdapter addressAdapter;

	ApiClient apiClient;

	/**
	 * Holds UserAddressInfo rows. parseAddressList clears and refills this same list rather than
	 * replacing it, then updateAdapter notifies the adapter it was given to.
	 */
	List addresses;

	/**
	 * Read from the "defaultAddressId" extra and null when the caller did not set it. It reaches
	 * the adapter only when the adapter is first built.
	 */
	private String defaultAddressId;

	/**
	 * Shown before each request and dismissed at the start of onResult.
	 */
	LoadingDialog loadingDialog;

	/**
	 * The row picked by the most recent tap. It stays null until the first tap and is read by
	 * handleSelectResult when the select reply arrives.
	 */
	UserAddressInfo addressInfo;

	/**
	 * Request code for the list query; both onResult and parseAddressList compare against it.
	 */
	private final int addressListRequest = 17;

	/**
	 * The code onResult routes to handleSelectResult. It must stay different from
	 * addressListRequest.
	 */
	private final int selectAddressRequest = 170;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_book_layout);
		// Views must exist before initData sends the list query, because its reply reaches
		// updateAdapter, which sets the adapter on addressListView.
		initViews();
		initData();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.head_action_back);
		titleView = (TextView) findViewById(R.id.head_title);
		titleView.setText("我的地址簿");
		addButton = (TextView) findViewById(R.id.head_func);
		addButton.setText("添加地址");
		addButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		addButton.setOnClickListener(this);

		addressListView = (ListView) findViewById(R.id.address_book_listview);
		addressListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Reads the row through the adapter view at that position, so the item is whatever
				// the adapter holds there.
				addressInfo = (UserAddressInfo) adapterView.getItemAtPosition(position);
				loadingDialog.show();
				// The reply comes back through onResult with selectAddressRequest, which leads to
				// handleSelectResult.
				apiClient.setDefaultAddressById(AddressBookActivity.this, addressInfo.getAddressId(), selectAddressRequest);
			}
		});
	}

	private void initData() {
		defaultAddressId = getIntent().getStringExtra("defaultAddressId");
		addresses = new ArrayList();
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		apiClient = new ApiClient();
		apiClient.setResultCallback(this);
		// The reply arrives later in onResult; the dialog shown above stays up until then.
		apiClient.queryAccountAddress(this, addressListRequest);
		((AppApplication) getApplicationContext()).activityStack.add(this);
	}

	/**
	 * Status "1" copies seven fields of the tapped row into the result Intent. Status "-1" clears
	 * the stored token and offers a new login. Any other status does nothing. A JSONException,
	 * including one from a missing "status" key, is only logged.
	 */
	private void handleSelectResult(int requestCode, String response) {
		try {
			JSONObject object = new JSONObject(response);
			String status = object.getString("status");
			if (status != null && status.equals("1")) {
				Intent i = new Intent();
				i.putExtra("id", addressInfo.getAddressId());
				i.putExtra("recipients", addressInfo.getRecPerson());
				i.putExtra("phone_number", addressInfo.getMobile());
				i.putExtra("address", addressInfo.getAddress());
				i.putExtra("province", addressInfo.getProvince());
				i.putExtra("city", addressInfo.getCity());
				i.putExtra("country", addressInfo.getCountry());

				// The result must be set before the screen closes so the caller receives it;
				// onBackPressed then closes through the same path as the back button.
				setResult(5, i);
				onBackPressed();
			} else if ("-1".equals(status)) {
				AccountPrefs.clearToken(getApplicationContext());
				showReloginDialog();
			}
		} catch (JSONException e) {
			Log.d("AddressBookActivity", "JSONException===========" + e);
		}
	}

	/**
	 * The first call builds the adapter with the list and defaultAddressId; every later call only
	 * notifies, so defaultAddressId is fixed at first load.
	 */
	private void updateAdapter() {
		if (addressAdapter == null) {
			addressAdapter = new AddressAdapter(this, addresses,
					defaultAddressId);
			addressListView.setAdapter(addressAdapter);
		}
		addressAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns true only when CommonUtil.isLoggedIn is true, and false in every other case. Login
	 * state 0 titles the dialog with the session-timeout text and any state other than 0 or 1 uses
	 * the network-error text. State 1 returns false with no dialog. Neither button runs code of
	 * its own.
	 */
	final boolean checkNetwork() {
		boolean isOnline = true;
		boolean isLoggedIn = CommonUtil.isLoggedIn(this);
		if (!isLoggedIn) {
			int loginState = CommonUtil.getLoginState(this);
			if (loginState != 1) {
				String msg = "";
				if (loginState == 0) {
					msg = getString(R.string.session_outoftime);
				} else {
					msg = getString(R.string.network_error);
				}

				DialogBuilder builder = new DialogBuilder(this);
				builder.setTitle(msg)
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface arg0,
											int arg1) {
									}
								})
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface arg0,
											int arg1) {
									}
								}).create().show();

			}
			isOnline = false;
		}
		return isOnline;
	}

	/**
	 * Confirm opens LoginActivity with a plain startActivity, so no activity result comes back
	 * from it. Cancel runs no code.
	 */
	private void showReloginDialog() {
		DialogBuilder builder = new DialogBuilder(this);
		builder.setTitle(getString(R.string.session_outoftime))
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								startActivity(new Intent(
										AddressBookActivity.this,
										LoginActivity.class));
							}
						}).create().show();
	}

	@Override
	public void onResult(int code, int requestCode, String result,
			Object payload) {
		// Dismissed before any checks so that every reply, empty ones included, clears the dialog.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		// A null or empty body shows the timeout toast and is not parsed.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(getApplicationContext(),
					"" + getString(R.string.server_timeout), Toast.LENGTH_SHORT)
					.show();
		} else if (requestCode == selectAddressRequest) {
			handleSelectResult(requestCode, result);

		} else if (requestCode == addressListRequest) {
			parseAddressList(requestCode, result);
		}

	}

	/**
	 * On status "1" it rebuilds addresses from data.ja. Each entry must hold all seven keys, or
	 * getString throws, which stops the loop with only the rows parsed so far kept and skips
	 * updateAdapter. An empty ja still reaches updateAdapter, so the shown list empties. For
	 * example, three entries give three rows.
	 */
	public void parseAddressList(int requestCode, String jsonData) {
		try {
			JSONObject jobject = new JSONObject(jsonData);
			if (requestCode == addressListRequest) {
				String status = jobject.getString("status");
				if (status != null && status.equals("1")) {
					JSONObject dataObject = jobject.getJSONObject("data");
					if (dataObject != null) {
						JSONArray array = dataObject.getJSONArray("ja");
						if (array != null) {
							addresses.clear();
							for (int i = 0; i < array.length(); i++) {
								JSONObject object = array.getJSONObject(i);
								UserAddressInfo addressInfo = new UserAddressInfo();
								addressInfo.setAddressId(object
										.getString("addressId"));
								addressInfo.setRecPerson(object
										.getString("recPerson"));
								addressInfo.setMobile(object.getString("mobile"));
								addressInfo.setProvince(object
										.getString("province"));
								addressInfo.setCity(object.getString("city"));
								addressInfo.setCountry(object
										.getString("country"));
								addressInfo.setAddress(object
										.getString("address"));
								addresses.add(addressInfo);
							}
						}
					}

					updateAdapter();
				} else if ("-1".equals(status)) {
					AccountPrefs.clearToken(getApplicationContext());
					showReloginDialog();
				}

			}
		} catch (JSONException e) {
			Log.d("AddressBookActivity", "JSONException===========" + e);
		}
	}


	/**
	 * Result code 6 reloads the list whatever the request code. Otherwise, request 10003 reloads
	 * it. The reply arrives in onResult like the first query.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 6) {
			apiClient.queryAccountAddress(this, addressListRequest);
		}else if(requestCode == 10003){
			apiClient.queryAccountAddress(this, addressListRequest);
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume below so the analytics session covers only the time
		// on screen.
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onBackPressed() {
		((AppApplication) getApplicationContext()).finishTopActivity();
		super.onBackPressed();
		overridePendingTransition(0, R.anim.empty_transparent_anim);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.head_action_back:
			onBackPressed();
			break;
		case R.id.head_func:
			// The add screen opens only when checkNetwork passes. It is started with request code
			// 6, and a result code of 6 coming back triggers the reload in onActivityResult.
			if (checkNetwork()) {
				// 添加地址
				MobclickAgent.onEvent(this, "AddTheAddress");
				Intent it = new Intent(AddressBookActivity.this,
						EditAddressActivity.class);
				startActivityForResult(it, 6);
				overridePendingTransition(R.anim.right_in,
						R.anim.out_animation);
			}
			break;
		default:
			break;
		}
	}
}
