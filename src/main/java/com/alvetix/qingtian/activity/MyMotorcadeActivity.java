/*
 * Shows a fleet screen whose layout depends on a user type sent by the server. onCreate binds the
 * views, then initData sends the type query. Replies come back through onResult, which clears the
 * loading state and hands them to parseResponse, where the request code picks the branch. Type 0
 * shows an unauthorized panel, 1 an invitation form with name, licence and two photos, 2 the
 * driver's fleet, and 3 the fleet plus a pageable invite list. Photos come from the gallery (105)
 * or camera (106) through onActivityResult into showImage. Agree and refuse post through
 * uploadImages and close the screen on success.
 */
package com.alvetix.qingtian.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.adapter.InvitationAdapter;
import com.alvetix.qingtian.base.BaseActivity;
import com.alvetix.qingtian.model.ExchangeRecord;
import com.alvetix.qingtian.model.ProductInfo;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.BitmapCallback;
import com.alvetix.qingtian.net.ResultCallback;
import com.alvetix.qingtian.util.AccountPrefs;
import com.alvetix.qingtian.util.CommonUtil;
import com.alvetix.qingtian.util.DialogBuilder;
import com.alvetix.qingtian.util.FileUtils;
import com.alvetix.qingtian.util.LoadingDialog;
import com.alvetix.qingtian.util.NetworkUtils;
import com.alvetix.qingtian.view.PullListView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMotorcadeActivity extends BaseActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener ,BitmapCallback, ResultCallback  {

	/**
	 * Fleet data from the invite-list reply, packed into ExchangeRecord setters: id holds carsId,
	 * code holds company and status holds address. The invite-driver button refuses to act while
	 * it is null.
	 */
	ExchangeRecord motorcadeInfo;

	private RelativeLayout applyOwnerLayout, applyDriverLayout;
	private LinearLayout unauthorizedLayout;
	private LinearLayout driverLayout;
	private RelativeLayout ownerLayout;
	private RelativeLayout inviteStateLayout;
	private TextView hintText;
	private EditText nameEdit,licenseEdit;
	private RelativeLayout agreeLayout, refuseLayout;
	private RelativeLayout imageLayout1, imageLayout2;
	private ImageView imageView1, imageView2;
	private LoadingDialog loadingDialog;
	private PopupWindow pickerPopup;
	/**
	 * Type from the REQUEST_USER_TYPE reply; showStateView handles 0 to 3, and onResume starts a
	 * list refresh only for 3.
	 */
	private int userType;
	/**
	 * Set to "first" or "two" by tapping an image slot before the picker opens; showImage uses it
	 * to pick the slot, and openCamera puts it into the file name.
	 */
	private String imageType;
	/**
	 * Reused ProductInfo: for type 2 it holds fleet fields; for an invitation, shopName holds
	 * inviteId, model holds driveCode, weight holds type, and color and size hold the two image
	 * names. Agree and refuse need it non-null.
	 */
	private ProductInfo driverInfo;
	private TextView companyText,locationText;
	private LinearLayout inviteLayout;
	private TextView emptyText;
	private ImageView inviteDriverButton;
	private String mobile;

	/**
	 * Request codes tell replies apart in parseResponse and onBitmapLoaded; 105 and 106 are the
	 * separate literal codes for gallery and camera results.
	 */
	private final int PAGE_SIZE = 20;
	private final int REQUEST_USER_TYPE = 4;
	private final int REQUEST_INVITE_LIST = 5;
	private final int REQUEST_DRIVER_INFO = 6;
	private final int REQUEST_INVITE_INFO = 7;
	private final int REQUEST_IMAGE1 = 8;
	private final int REQUEST_IMAGE2 = 9;

	private final int REQUEST_SUBMIT = 10;
	private final int REQUEST_REFUSE = 11;

	private ApiClient apiClient;

	/**
	 * Set to 1 when a type or owner list query starts and to 0 when any reply reaches onResult.
	 */
	int requestState = 1;

	/**
	 * Set only by showImage after a new photo is picked; null means that slot has no new local
	 * photo to upload.
	 */
	private File frontImageFile = null;
	private File backImageFile = null;
	private String tempFile = null;
	/**
	 * Random camera file name in the external storage root, written by openCamera and read back by
	 * the 106 branch of onActivityResult.
	 */
	private String photoFileName = null;
	private String imagePath = "";

	PullListView listView;

	/**
	 * Rows of ProductInfo shared with the adapter, which is built over this same list; the first
	 * page clears it before adding rows.
	 */
	ArrayList driverList = new ArrayList();

	private InvitationAdapter adapter;
	boolean loading = false;
	/**
	 * Page sent by loadInviteList; 0 means the reply replaces the list instead of extending it.
	 */
	public int pageIndex = 0;
	private int page = 0;
	int pageCount = 0;

	/**
	 * True once the server's stored photo for that slot has been drawn, so agree can go ahead
	 * without new local photos.
	 */
	private boolean image1Loaded = false;
	private boolean image2Loaded = false;

	/**
	 * Given to InvitationAdapter when the adapter is first created.
	 */
	private Handler handler = new MotorcadeInviteHandler(this);


	@SuppressWarnings("unchecked")
	private void initViews()
	{
		// The mobile extra is only forwarded to InvitationActivity when the user applies as a
		// driver.
		Intent intent = getIntent();
		mobile = intent.getStringExtra("mobile");

		TextView titleTextView = (TextView) findViewById(R.id.text_tv);
		titleTextView.setText("我的车队");

		applyOwnerLayout = (RelativeLayout) findViewById(R.id.my_motorcade_apply_owner);
		applyDriverLayout = (RelativeLayout) findViewById(R.id.my_motorcade_apply_driver);

		findViewById(R.id.back_img).setOnClickListener(this);
		applyDriverLayout.setOnClickListener(this);
		applyOwnerLayout.setOnClickListener(this);


		inviteStateLayout = (RelativeLayout) findViewById(R.id.my_motorcade_invite_state);

		unauthorizedLayout = (LinearLayout) findViewById(R.id.my_motorcade_unauthorized);
		driverLayout = (LinearLayout) findViewById(R.id.my_motorcade_driver_state);

		hintText = (TextView) findViewById(R.id.my_motorcade_hint_text);
		nameEdit = (EditText) findViewById(R.id.my_motorcade_name_edit);
		licenseEdit = (EditText) findViewById(R.id.my_motorcade_license_edit);
		agreeLayout = (RelativeLayout) findViewById(R.id.my_motorcade_agree_layout);
		refuseLayout = (RelativeLayout) findViewById(R.id.my_motorcade_refuse_layout);
		imageView1 = (ImageView) findViewById(R.id.my_motorcade_image1);
		imageView2 = (ImageView) findViewById(R.id.my_motorcade_image2);
		imageLayout1 = (RelativeLayout) findViewById(R.id.my_motorcade_picture_layout1);
		imageLayout2 = (RelativeLayout) findViewById(R.id.my_motorcade_picture_layout2);
		agreeLayout.setOnClickListener(this);
		refuseLayout.setOnClickListener(this);
		imageView1.setOnClickListener(this);
		imageView2.setOnClickListener(this);


		LayoutInflater inflater = LayoutInflater.from(this);
		View pickerView = inflater.inflate(R.layout.picker_photo, null);

		// One picker popup is built here and reused by both image slots; its buttons send their
		// clicks back to onClick.
		pickerPopup = new PopupWindow(pickerView, LayoutParams.MATCH_PARENT,	LayoutParams.WRAP_CONTENT);

		// 设置按钮监听
		pickerView.findViewById(R.id.fromCarame).setVisibility(View.GONE);
		pickerView.findViewById(R.id.fromCamera).setOnClickListener(this);
		pickerView.findViewById(R.id.fromLocal).setOnClickListener(this);
		pickerView.findViewById(R.id.cancel_btn).setOnClickListener(this);



		companyText = (TextView) findViewById(R.id.my_motorcade_owner_text);
		locationText = (TextView) findViewById(R.id.my_motorcade_owner_address);

		emptyText = (TextView) findViewById(R.id.empty_text);

		inviteDriverButton = (ImageView) findViewById(R.id.my_motorcade_invite_driver_bt);
		inviteLayout = (LinearLayout) findViewById(R.id.my_motorcade_invite_layout);
		ownerLayout = (RelativeLayout) findViewById(R.id.my_motorcade_owner_layout);

		inviteDriverButton.setOnClickListener(this);

		// Load-more stays off until a list reply brings at least one row; pull-to-refresh is on
		// from the start.
		listView = (PullListView) findViewById(R.id.invite_driver_list_view);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(this);
		
		emptyText.setOnClickListener(this);

		loadingDialog = new LoadingDialog(this);
		listView.setOnListViewListener(new MotorcadeRefreshListener(this));

	}


	// 显示图片
	private void showImage(File path) {
		// Reads imagePath's bytes twice, once for data and once for length, decodes them, and
		// keeps the File returned by saveBitmap for upload; e.g. imageType "first" fills slot 1
		// and frontImageFile.
		if (imagePath != null) {
			if (imageType.equals("first")) {
				Bitmap image = BitmapFactory.decodeByteArray(
						FileUtils.readFileBytes(imagePath), 0,
						FileUtils.readFileBytes(imagePath).length);
				frontImageFile = FileUtils.saveBitmap(image, "");
				imageView1.setImageBitmap(image);
				imageLayout1.setBackgroundResource(R.drawable.driver_choose_cion);
			} else if (imageType.equals("two")) {
				Bitmap image = BitmapFactory.decodeByteArray(
						FileUtils.readFileBytes(imagePath), 0,
						FileUtils.readFileBytes(imagePath).length);
				backImageFile = FileUtils.saveBitmap(image, "");
				imageView2.setImageBitmap(image);
				imageLayout2.setBackgroundResource(R.drawable.driver_choose_cion);
			}
		}
	}
	

	/**
	 * Marks loading and shows the dialog. parseResponse dismisses it when any reply arrives.
	 */
	final void loadInviteList() {
		loading = true;
		loadingDialog.show();

		// Sends pageIndex with PAGE_SIZE 20; the reply goes to the REQUEST_INVITE_LIST branch of
		// parseResponse.
		apiClient.queryMyCarsInfo(this, REQUEST_INVITE_LIST, pageIndex, PAGE_SIZE);
	}

	private void initData() {
		// Both callbacks are set before the first query so its reply reaches onResult; that type
		// reply then drives showStateView.
		requestState = 1;
		loadingDialog = new LoadingDialog(this);
		apiClient = new ApiClient();
		loadingDialog.show();

		apiClient.setResultCallback(this);
		apiClient.setBitmapCallback(this);


		apiClient.queryCarsType(this, REQUEST_USER_TYPE);

	}

	private void openCamera() {
		if (!FileUtils.isSdCardMounted()) {
			Toast.makeText(this, getString(R.string.tips_mount_sdcard), Toast.LENGTH_SHORT).show();
		} else {
			// E.g. a random UUID followed by "first.jpg"; the camera writes the full image to that
			// file, and code 106 brings control back to onActivityResult.
			photoFileName = UUID.randomUUID() + imageType + ".jpg";
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					Environment.getExternalStorageDirectory(), photoFileName)));
			startActivityForResult(intent, 106);
		}
	}

	/**
	 * 车主和我的邀请加载页面
	 **/

	private void showStateView() {
		// Each type shows one panel and sends its own follow-up query; type 3 reuses driverLayout
		// but turns on the owner and invite parts that type 2 hides. Other values change nothing.
		if (userType == 0) {
			MobclickAgent.onEvent(MyMotorcadeActivity.this,
					"UnauthorizedPage");
			unauthorizedLayout.setVisibility(View.VISIBLE);
			inviteStateLayout.setVisibility(View.GONE);
			driverLayout.setVisibility(View.GONE);
		} else if (userType == 1) {
			MobclickAgent.onEvent(MyMotorcadeActivity.this,
					"InvicationPage");
			
			TextView titleTextView = (TextView) findViewById(R.id.text_tv);
			titleTextView.setText("邀请加入车队");
			unauthorizedLayout.setVisibility(View.GONE);
			inviteStateLayout.setVisibility(View.VISIBLE);
			driverLayout.setVisibility(View.GONE);
			// 查询车主信息
			apiClient.queryCarsAccedeInfo(this, REQUEST_INVITE_INFO);
		} else if (userType == 2) {
			MobclickAgent.onEvent(MyMotorcadeActivity.this,
					"InvicationDriverPage");
			unauthorizedLayout.setVisibility(View.GONE);
			inviteStateLayout.setVisibility(View.GONE);
			driverLayout.setVisibility(View.VISIBLE);
			ownerLayout.setVisibility(View.GONE);
			inviteLayout.setVisibility(View.GONE);
			apiClient.queryMyDriverInfo(this, REQUEST_DRIVER_INFO);
		} else if (userType == 3) {
			MobclickAgent.onEvent(MyMotorcadeActivity.this,
					"InvicationOwnerPage");
			requestState = 1;
			// 邀请列表
			driverLayout.setVisibility(View.VISIBLE);
			inviteLayout.setVisibility(View.VISIBLE);
			ownerLayout.setVisibility(View.VISIBLE);
			unauthorizedLayout.setVisibility(View.GONE);
			inviteStateLayout.setVisibility(View.GONE);

			// Asks for the first page of the invite list; the reply goes through the same branch
			// as loadInviteList.
			apiClient.queryMyCarsInfo(this, REQUEST_INVITE_LIST, page,PAGE_SIZE);
		}
	}

	/**
	 * Shown for status "-1" replies, with a cancel and a confirm button.
	 */
	private void showErrorDialog() {
		new DialogBuilder(this).setTitle(getString(R.string.dialog_title))
				.setNegativeButton("取消", new MotorcadeBackListener(this))
				.setPositiveButton("确定", new MotorcadeLoginListener(this))
				.create().show();
	}

	@Override
	public void onBitmapLoaded(int code, int requestCode, Bitmap bitmap) {
		// A null bitmap is ignored and its flag stays false, so agreeing then needs new local
		// photos for both slots.
		if (bitmap != null) {
			if (requestCode == REQUEST_IMAGE1) {
				image1Loaded = true;
				imageView1.setImageBitmap(bitmap);
				imageLayout1.setBackgroundResource(R.drawable.driver_choose_cion);
			} 
			if (requestCode == REQUEST_IMAGE2) {
				image2Loaded = true;
				imageView2.setImageBitmap(bitmap);
				imageLayout2.setBackgroundResource(R.drawable.driver_choose_cion);
			}
		}
	}

	@Override
	public void onResult(int code, int requestCode, String result,
			Object payload) {
			// Every reply resets the loading flags before parsing, whatever its request code or
			// outcome.
			requestState = 0;
			loading = false;
			// The list's pull indicators end with every reply to its request, a failed one too.
			if (requestCode == REQUEST_INVITE_LIST) {
				listView.stopRefresh();
				listView.stopLoadMore();
			}
		parseResponse(result,requestCode);
	}

	public void parseResponse(String response,int requestType)
	{
		// The loading dialog is closed first. A null reply, or one without a status field, is
		// then dropped silently.
		if(loadingDialog !=null){
			loadingDialog.dismiss();
		}
		if (response != null) {

			JSONObject jsonobject;
			try {
				jsonobject = new JSONObject(response);

				String status,message;
				if (!jsonobject.isNull("status")) {
					status = jsonobject.getString("status");

					if(loadingDialog !=null){
						loadingDialog.dismiss();
					}

					// Only status "1" reads "data"; getJSONObject throws if it is missing, and the
					// catch below only logs.
					if("1".equals(status))
					{
						JSONObject resultObj = jsonobject.getJSONObject("data");
						if(requestType == REQUEST_USER_TYPE) {
							// The value is turned into text and then into an int, e.g. "type":3
							// becomes "3" and then 3.
							userType = Integer.valueOf(String.valueOf(resultObj.opt("type")));
							showStateView();
						}else if(requestType == REQUEST_INVITE_LIST) {
							// Reset and then set to the number of rows in this reply, e.g. 3 rows
							// give 3.
							pageCount = 0;


							if(resultObj!=null)
							{
								// Fields go into ExchangeRecord setters by position: company into
								// code, address into status, and paging numbers into the time,
								// operator, note and channel fields.
								motorcadeInfo = new ExchangeRecord();
								motorcadeInfo.setId(String.valueOf(resultObj.opt("carsId")));
								motorcadeInfo.setCode(String.valueOf(resultObj.opt("company")));
								motorcadeInfo.setType(String.valueOf(resultObj.opt("province")));
								motorcadeInfo.setCount(String.valueOf(resultObj.opt("city")));
								motorcadeInfo.setAmount(String.valueOf(resultObj.opt("district")));
								motorcadeInfo.setStatus(String.valueOf(resultObj.opt("address")));
								motorcadeInfo.setCreateTime(String.valueOf(resultObj.opt("totalSize")));
								motorcadeInfo.setUpdateTime(String.valueOf(resultObj.opt("pageNumber")));
								motorcadeInfo.setOperator(String.valueOf(resultObj.opt("pageSize")));
								motorcadeInfo.setNote(String.valueOf(resultObj.opt("totalPage")));
								motorcadeInfo.setChannel(String.valueOf(resultObj.opt("size")));

								companyText.setText(motorcadeInfo.getCode());
								locationText.setText(motorcadeInfo.getStatus());

								// On the first page the adapter's items are cleared before new
								// rows arrive.
								if (pageIndex == 0 && adapter != null) {
									adapter.clearItems();
								}

								// getJSONArray throws when "rowdata" is missing, skipping straight
								// to the catch.
								JSONArray listObj = resultObj.getJSONArray("rowdata");

								if (listObj != null) {

									ArrayList moreList = new ArrayList();

									for (int i = 0; i < listObj.length(); i++) {
										JSONObject curObj = listObj.getJSONObject(i);
										ProductInfo item   = new ProductInfo();
										item.setShopName(String.valueOf(curObj.opt("inviteId")));
										item.setShopLogo(String.valueOf(curObj.opt("name")));
										item.setShopAddress(String.valueOf(curObj.opt("mobile")));
										item.setPhone(String.valueOf(curObj.opt("state")));
										moreList.add(item);
									}


									// With rows, load-more turns on, page 0 replaces driverList,
									// and the adapter is built once over that list and then
									// notified; e.g. 3 rows at page 0 give a list of exactly 3.
									// With no rows, emptyText shows and acts as a retry button.
									if (moreList != null && moreList.size() > 0) {
										pageCount = moreList.size();
										listView.setPullLoadEnable(true);
										if(pageIndex == 0)
										{
											if (driverList == null) {
												driverList = new ArrayList();
											}
											driverList.clear();
										}
										driverList.addAll(moreList);
										listView.setVisibility(View.VISIBLE);
										if(adapter == null) {
											adapter = new InvitationAdapter(this, driverList, handler);
											listView.setAdapter(adapter);
										}

										adapter.notifyDataSetChanged();

										listView.setVisibility(View.VISIBLE);
										emptyText.setVisibility(View.GONE);
									} else {

										emptyText.setVisibility(View.VISIBLE);
										listView.setVisibility(View.GONE);
									}

								}

							}
						}else if(requestType == REQUEST_DRIVER_INFO){
							// Type 2 fleet header: company goes into category and address into
							// tag, and both appear in the header texts.
							driverInfo = new ProductInfo();
							driverInfo.setOpenTime(String.valueOf(resultObj.opt("carsId")));
							driverInfo.setCategory(String.valueOf(resultObj.opt("company")));
							driverInfo.setArea(String.valueOf(resultObj.opt("province")));
							driverInfo.setRating(String.valueOf(resultObj.opt("city")));
							driverInfo.setImage(String.valueOf(resultObj.opt("district")));
							driverInfo.setTag(String.valueOf(resultObj.opt("address")));

							companyText.setText(driverInfo.getCategory());
							locationText.setText(driverInfo.getTag());



						}else if(requestType == REQUEST_INVITE_INFO) {

							// An existing driverInfo is reused and only its invitation fields are
							// overwritten.
							if(driverInfo == null) {
								driverInfo = new ProductInfo();
							}
							driverInfo.setShopName(String.valueOf(resultObj.opt("inviteId")));
							driverInfo.setModel(String.valueOf(resultObj.opt("driveCode")));
							driverInfo.setBrand(String.valueOf(resultObj.opt("nameFrom")));
							driverInfo.setCategory(String.valueOf(resultObj.opt("company")));
							driverInfo.setShopLogo(String.valueOf(resultObj.opt("name")));

							driverInfo.setColor(String.valueOf(resultObj.opt("driveImg1")));
							driverInfo.setSize(String.valueOf(resultObj.opt("driveImg2")));

							driverInfo.setWeight(String.valueOf(resultObj.opt("type")));

							// The hint joins company, nameFrom and a fixed invitation sentence.
							hintText.setText(driverInfo.getCategory() + driverInfo.getBrand() + "邀请您加入，填写下方信息后点击提交资料，加入车队会有更多优惠！");
							// Server values are shown only when present and non-empty.
							if(!resultObj.isNull("name") && !driverInfo.getShopLogo().equals("")) {
								nameEdit.setText(driverInfo.getShopLogo());
							}
							if(!resultObj.isNull("driveCode") && !driverInfo.getModel().equals("")) {
								licenseEdit.setText(driverInfo.getModel());
							}

							// 获取用户凭证
							final String userToken = AccountPrefs.getToken(this);
							final String userId = AccountPrefs.getAccountId(this);

							// Invite type "1" shows the refuse button and "2" hides it; other
							// values leave the layout as it is. Type "1" also sets the photo rules
							// in the agree handler.
							if(driverInfo.getWeight().equals("1"))
							{
								refuseLayout.setVisibility(View.VISIBLE);
							}else if(driverInfo.getWeight().equals("2"))
							{
								refuseLayout.setVisibility(View.GONE);
							}

							// Each stored image name is appended to a fixed base URL; the bitmap
							// comes back through onBitmapLoaded with REQUEST_IMAGE1 or
							// REQUEST_IMAGE2.
							if(!resultObj.isNull("driveImg1") && !driverInfo.getColor().equals("")) {
								// 加载图片
								String imageUrlStr = "https://www.fleet-app.example/atlas/statics/driveImg/" + driverInfo.getColor();
								apiClient.submitWithCredentials(imageUrlStr, REQUEST_IMAGE1, userToken, userId);
							}
							if(!resultObj.isNull("driveImg2") && !driverInfo.getSize().equals("")) {
								// 加载图片
								String imageUrlStr = "https://www.fleet-app.example/atlas/statics/driveImg/" + driverInfo.getSize();
								apiClient.submitWithCredentials(imageUrlStr, REQUEST_IMAGE2, userToken, userId);
							}
						}else if(requestType == REQUEST_SUBMIT){

							// A successful submit or refuse closes the screen after the toast.
							Toast.makeText(MyMotorcadeActivity.this, "加入车队已提交成功，请等待审核通过", Toast.LENGTH_SHORT).show();
							finish();


						}else if(requestType == REQUEST_REFUSE){

							Toast.makeText(MyMotorcadeActivity.this, "拒绝车队提交成功", Toast.LENGTH_SHORT).show();
							finish();
						}
						
					}
					else if("-2".equals(status))
					{
						if (!jsonobject.isNull("message")) {
							message = jsonobject.getString("message");
							Toast.makeText(this, ""+message, Toast.LENGTH_LONG).show();
						}
					}
					else if("-1".equals(status))
					{
						showErrorDialog();
					}
					else
					{
						if (!jsonobject.isNull("message")) {
							message = jsonobject.getString("message");
							Toast.makeText(this, ""+message, Toast.LENGTH_LONG).show();
						}
					}
				}
			} catch (JSONException e) {
				// Parse errors are only logged; the loading dialog was already dismissed above.
				Log.d("EnterPayActivity", "JSONException===" +e);

			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		File imageFile;
		String path;

		// 105 is the gallery pick: the content URI is resolved to a file path through the DATA
		// column. A missing cursor or row gives a toast, and only files that exist are shown.
		if (requestCode == 105) {
			if (data != null) {
				Uri uri = data.getData();
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA }, null,
							null, null);
					if (null == cursor) {
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					path = cursor.moveToFirst() ? cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA)) : null;
					cursor.close();
					if (path == null) {
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}

					Log.i("", "path=" + path);
					imageFile = new File(path);
					if (imageFile.exists()) {
						imagePath = path;
						showImage(imageFile);
					}
				}
			}
		} else if (requestCode == 106) {
			// 106 is the camera capture: the path is rebuilt from photoFileName, because the
			// camera wrote to that file instead of returning data.
			imageFile = new File(Environment.getExternalStorageDirectory(),
					photoFileName);
			if (imageFile.exists()) {
				imagePath = Environment.getExternalStorageDirectory() + "/"
						+ photoFileName;
				showImage(imageFile);
			}

		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Applies the exit animation after the default back handling.
		overridePendingTransition(0, R.anim.translucent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			onBackPressed();
			break;
		// The empty-list text doubles as a retry button, and it only reloads when the network is
		// available.
		case R.id.empty_text:
			if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
				loadInviteList();
			}else{
				Toast.makeText(getApplicationContext(), "网络不给力，请稍候重试",	Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.fromLocal:
			if (pickerPopup != null) {
				pickerPopup.dismiss();
			}

			// 判断SD卡是否存在
			if (!FileUtils.isSdCardMounted()) {
				Toast.makeText(this, getString(R.string.tips_mount_sdcard), Toast.LENGTH_SHORT).show();
			} else {
				// Opens any image picker; the result returns with code 105.
				Intent intent = new Intent();
				/* 开启Pictures画面Type设定为image */
				intent.setAction(Intent.ACTION_GET_CONTENT);
				/* 取得相片后返回本画面 */
				intent.setType("image/*");
				startActivityForResult(intent, 105);
			}
			break;
		case R.id.fromCamera:
			// The popup is closed and the SD card checked before the camera opens; an exception
			// while launching becomes the same failure toast.
			if (FileUtils.isCameraAvailable(this)) {
				try {
					if (pickerPopup != null) {
						pickerPopup.dismiss();
					}

					// 判断SD卡是否存在
					if (!FileUtils.isSdCardMounted()) {
						Toast.makeText(this,
								getString(R.string.tips_mount_sdcard),
								Toast.LENGTH_SHORT).show();
					} else {
						openCamera();
					}
				} catch (Exception e) {
					Toast.makeText(this,getString(R.string.tips_camera_failed),	Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			} else {
				Toast.makeText(this, getString(R.string.tips_camera_failed),Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.cancel_btn:
			// 点击取消按钮，下拉框消失
			if (pickerPopup != null) {
				pickerPopup.dismiss();
			}
			break;
		case R.id.my_motorcade_apply_owner: {
			MobclickAgent.onEvent(MyMotorcadeActivity.this,
					"Owner");
			Intent intent = new Intent(this, ApplyAuthenticationActivity.class);
			this.startActivity(intent);
			overridePendingTransition(R.anim.emerge, R.anim.disappear);
			break;
		}
		// The driver application screen gets type "driver" and the mobile extra read in initViews.
		case R.id.my_motorcade_apply_driver: {
			MobclickAgent.onEvent(MyMotorcadeActivity.this,
					"Driver");
			Intent intent = new Intent(this, InvitationActivity.class);
			intent.putExtra("type", "driver");
			intent.putExtra("mobile", mobile);
			this.startActivity(intent);
			overridePendingTransition(R.anim.emerge, R.anim.disappear);
			break;
		}
		case R.id.my_motorcade_image1: {
			MobclickAgent.onEvent(MyMotorcadeActivity.this,
					"InvicationDriverImage1Click");
			// The slot is recorded before the picker shows, so the chosen photo lands in image 1;
			// the popup is anchored to the tapped image.
			imageType = "first";
			CommonUtil.showPopupWindow(MyMotorcadeActivity.this, imageView1,
					pickerPopup);
			break;
		}
		case R.id.my_motorcade_image2: {
			MobclickAgent.onEvent(MyMotorcadeActivity.this,
					"InvicationDriverImage2Click");
			imageType = "two";
			CommonUtil.showPopupWindow(MyMotorcadeActivity.this, imageView2,
					pickerPopup);
			break;
		}
		case R.id.my_motorcade_agree_layout: {
			MobclickAgent.onEvent(MyMotorcadeActivity.this,
					"AgreedInvication");
			String nameStr = nameEdit.getText().toString();
			String licenseStr = licenseEdit.getText().toString();

			// With type "1", if either new photo is missing, submitting needs both server photos
			// loaded and skips the name check; with both new photos, or any other type, name and
			// licence must be non-empty. E.g. type "1", a new front photo only, and both server
			// photos loaded submits as action "1".
			if(driverInfo == null)
			{
				Toast.makeText(this, "访问网络有误，请重进页面", Toast.LENGTH_SHORT).show();
			}else{
				if(driverInfo.getWeight().equals("1"))
				{
					if(frontImageFile == null || backImageFile == null)
					{
						if(driverInfo.getWeight().equals("1") && image1Loaded && image2Loaded)
						{
							apiClient.uploadImages(MyMotorcadeActivity.this,REQUEST_SUBMIT, nameStr,licenseStr ,"1", driverInfo.getShopName(),  frontImageFile,  backImageFile);

						}else{
							Toast.makeText(MyMotorcadeActivity.this, "请查看驾驶证图片是否遗漏", Toast.LENGTH_SHORT).show();
						}
					}else{
						if(nameStr.equals("") || licenseStr.equals("")) {
							Toast.makeText(this, "姓名及驾驶证号不能为空", Toast.LENGTH_SHORT).show();
						}else {
							apiClient.uploadImages(MyMotorcadeActivity.this,REQUEST_SUBMIT, nameStr,licenseStr ,"1", driverInfo.getShopName(),  frontImageFile,  backImageFile);

						}
					}
				}else{
					if(nameStr.equals("") || licenseStr.equals("")) {
						Toast.makeText(this, "姓名及驾驶证号不能为空", Toast.LENGTH_SHORT).show();
					}else {
						apiClient.uploadImages(MyMotorcadeActivity.this,REQUEST_SUBMIT, nameStr,licenseStr ,"1", driverInfo.getShopName(),  frontImageFile,  backImageFile);
					}
				}
			}
			break;
		}
		case R.id.my_motorcade_refuse_layout: {
			MobclickAgent.onEvent(MyMotorcadeActivity.this,
					"RefusedInvication");

			if(driverInfo == null)
			{
				Toast.makeText(this, "访问网络有误，请重进页面", Toast.LENGTH_SHORT).show();
			}else{
				// Refusing sends the server's name and driveCode rather than the edit fields, with
				// action "2" and the inviteId.
				apiClient.uploadImages(MyMotorcadeActivity.this,REQUEST_REFUSE, driverInfo.getShopLogo(), driverInfo.getModel(), "2", driverInfo.getShopName(), frontImageFile, backImageFile);
			}

			break;
		}
		case R.id.my_motorcade_invite_driver_bt: {
			MobclickAgent.onEvent(MyMotorcadeActivity.this,
					"InvitationDriver");
			// Needs fleet data from a list reply; company goes out as "type" and carsId as
			// "carsId".
			if (motorcadeInfo == null) {
				Toast.makeText(this, "访问网络有误，请重进页面", Toast.LENGTH_SHORT).show();
				break;
			}
			Intent intent = new Intent(this, InvitationActivity.class);
			intent.putExtra("type", motorcadeInfo.getCode());
			intent.putExtra("carsId", motorcadeInfo.getId());
			this.startActivity(intent);
			overridePendingTransition(R.anim.emerge, R.anim.disappear);
			break;
		}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_motorcade);
		// Views are bound before initData sends its query, because parseResponse writes to those
		// views when the reply arrives.
		initViews();
		initData();
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {

		if (driverList.size() > 0) {
			MobclickAgent.onEvent(MyMotorcadeActivity.this,
					"RemoveDriver");
			Intent intent = new Intent(this, RemoveDriverActivity.class);

			// The clicked position minus one indexes driverList, so position 1 opens the first
			// driver; the row must be Serializable to travel as "DriverEntity".
			intent.putExtra("DriverEntity", (Serializable) driverList.get(position-1));

			this.startActivity(intent);
			overridePendingTransition(R.anim.emerge, R.anim.disappear);
		}


	}

	@Override
	protected void onResume() {
		super.onResume();

		// For fleet owners a refresh starts every time the activity resumes, including on return
		// from screens opened here.
		if(userType == 3)
		{
			listView.startRefresh();
		}

		if(adapter != null)
		{
			// Once an adapter exists, the list is reloaded from pageIndex on every resume.
			loadInviteList();
		}

	}

}
