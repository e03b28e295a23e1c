/*
 * Shows one shop's details. onCreate builds the views, then initData reads the shop id and
 * coordinates from the launching intent and asks ApiClient for the shop record under request code
 * 4. ApiClient answers through onResult, which passes the JSON to handleResponse; that fills an
 * OrderInfo and the two rebate lists, and bindData then copies them into the views and starts the
 * logo download, which returns through onBitmapLoaded. Collection toggles go out under request
 * code 104 and come back through the same handleResponse path.
 */
package com.alvetix.qingtian.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.base.BaseActivity;
import com.alvetix.qingtian.model.OrderInfo;
import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.BitmapCallback;
import com.alvetix.qingtian.net.ResultCallback;
import com.alvetix.qingtian.util.AccountPrefs;
import com.alvetix.qingtian.util.CommonUtil;
import com.alvetix.qingtian.util.DialogBuilder;
import com.alvetix.qingtian.util.LoadingDialog;
import com.alvetix.qingtian.util.ShareHelper;
import com.alvetix.qingtian.view.MyListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, result and bitmap listener, so one instance receives every ApiClient
 * reply it starts and every tap it registered.
 */
public class ShopDetailActivity extends BaseActivity implements View.OnClickListener, BitmapCallback, ResultCallback {

    private TextView shopNameText;
    private TextView dealCountText;
    private TextView distanceText;
    private TextView serviceTypeText;
    private TextView consumeRebateText;
    private TextView prepayRebateText;
    private TextView rebateCoinText;
    private TextView addressText;
    private TextView phoneText;
    private TextView serviceText;
    private TextView remarkText;
    private RelativeLayout consumeRebateLayout;
    private RelativeLayout rechargeRebateLayout;
    private RelativeLayout rebateLayout;
    private TextView collectionStatusText;
    private CheckBox collectCheckBox;
    private ImageView shopImage;
    private TextView promoText;

    /**背景view*/
    private View shareView;
    private TextView distanceUnitText;
    private MyListView consumeRebateList;
    private MyListView rechargeRebateList;
    private LinearLayout addressLayout;

    /**
     * Request code for the shop-detail query; handleResponse switches on the literal 4, so the two
     * values must stay equal.
     */
    private final int shopDetailRequestCode = 4;
    /**
     * Passed with the logo download; onBitmapLoaded does not look at it.
     */
    private final int imageRequestCode = 7;

    /**
     * Raw strings from the intent extras "lat" and "lon", forwarded to the shop query without
     * parsing.
     */
    private String latitude;
    private String longitude;

    private String shopId;

    private ApiClient apiClient;

    private LoadingDialog loadingDialog;

    /**
     * Null until a status-1 reply to request 4 is parsed. OrderInfo's generic fields hold shop
     * values: title is the shop name, amount the logo file name, status the distance, date the
     * phone, city the address, mobile the remark, category and description the longitude and
     * latitude, and updateTime the collection flag.
     */
    private OrderInfo shopInfo;
    /**
     * Created once on the first detail reply and not rebuilt by later replies; holds the raw
     * strings from rebateMap.
     */
    private List consumeRebateItems = null;
    private List rechargeRebateItems = null;

    /**
     * Looks up every view and registers this activity for the back and share buttons, the address
     * row and text, the collect checkbox and the phone number. It must run before initData,
     * because the query reply writes into these fields.
     */
    private void initViews() {
        ((TextView) findViewById(R.id.top_share_title)).setText("商户详情");
        findViewById(R.id.top_back).setOnClickListener(this);
        findViewById(R.id.top_more).setOnClickListener(this);
        shareView = findViewById(R.id.game_detail_root_container);
        shopImage = (ImageView) findViewById(R.id.shop_detail_image);
        serviceTypeText = (TextView) findViewById(R.id.shop_detail_service_type_text);
        shopNameText = (TextView) findViewById(R.id.shop_detail_name_text);
        consumeRebateText = (TextView) findViewById(R.id.shop_detail_consume_rebate_text);
        distanceText = (TextView) findViewById(R.id.shop_detail_distance_text);
        dealCountText = (TextView) findViewById(R.id.shop_detail_deal_count);
        prepayRebateText = (TextView) findViewById(R.id.shop_detail_prepay_rebate_text);
        addressText = (TextView) findViewById(R.id.shop_detail_address_text);
        phoneText = (TextView) findViewById(R.id.shop_detail_phone_text);
        collectCheckBox = (CheckBox) findViewById(R.id.shop_detail_collectin_checkbox);
        serviceText = (TextView) findViewById(R.id.shop_detail_service_text);
        remarkText = (TextView) findViewById(R.id.shop_detail_remark_text);
        collectionStatusText = (TextView) findViewById(R.id.shop_detail_collection_text);
        rebateCoinText = (TextView) findViewById(R.id.shop_detail_consume_coin);
        promoText = (TextView) findViewById(R.id.shop_detail_promo);
        distanceUnitText = (TextView) findViewById(R.id.shop_detail_distance_unit_text);
        consumeRebateList = (MyListView) findViewById(R.id.shop_detail_consume_rebate_list);
        rechargeRebateList = (MyListView) findViewById(R.id.shop_detail_recharge_rebate_list);
        consumeRebateLayout = (RelativeLayout) findViewById(R.id.shop_detail_consume_rebate_layout);
        rechargeRebateLayout = (RelativeLayout) findViewById(R.id.shop_detail_recharge_rebate_layout);
        rebateLayout = (RelativeLayout) findViewById(R.id.shop_detail_rebate_layout);
        addressLayout = (LinearLayout) findViewById(R.id.shop_detail_address_layout);

        addressLayout.setOnClickListener(this);
        addressText.setOnClickListener(this);
        collectCheckBox.setOnClickListener(this);
        phoneText.setOnClickListener(this);

    }

    /**
     * Wires ApiClient's callbacks to this activity before starting the query, so the reply has a
     * receiver. The loading dialog stays up until handleResponse or bindData dismisses it.
     */
    private void initData() {
        latitude = getIntent().getStringExtra("lat");
        longitude = getIntent().getStringExtra("lon");
        shopId = getIntent().getStringExtra("shopId");
        loadingDialog = new LoadingDialog(this);

        apiClient = new ApiClient();
        apiClient.setResultCallback((ResultCallback)this);
        apiClient.setBitmapCallback((BitmapCallback)this);
        loadingDialog.showLoading();

        apiClient.queryShopInfo(this, this.shopDetailRequestCode, shopId, longitude, latitude, "192.168.0.1");
    }

    /**
     * Runs after every parsed reply while shopInfo is set, including collection replies, so it
     * redraws all fields each time.
     */
    private void bindData() {
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }
        // Fetches a logo only when the image name is non-empty; the bitmap arrives later in
        // onBitmapLoaded.
        if (!TextUtils.isEmpty(shopInfo.getAmount())) {
            String token = AccountPrefs.getToken(this);
            String accountId = AccountPrefs.getAccountId(this);

            // 加载logo
            String url = ApiClient.url("http://www.shopserver.example/atlas/statics/shopImg/") + shopInfo.getAmount();
            apiClient.submitWithCredentials(url, this.imageRequestCode, token, accountId);
        }
        serviceTypeText.setText(shopInfo.getContent() + "-" + shopInfo.getDriveCode());
        shopNameText.setText(shopInfo.getTitle());
        // A rebate value of "0" hides its row. Any other value is shown after the label; a value
        // of 5 would read as the label followed by 5.
        if (!shopInfo.getProvince().equals("0")) {
            consumeRebateLayout.setVisibility(View.VISIBLE);
            consumeRebateText.setText("消费返 " + shopInfo.getProvince());
        }else{
            consumeRebateLayout.setVisibility(View.GONE);
        }
        if (!shopInfo.getType().equals("0")) {
            rechargeRebateLayout.setVisibility(View.VISIBLE);
            prepayRebateText.setText("预付返 " + shopInfo.getType());
        }else{
            rechargeRebateLayout.setVisibility(View.GONE);
        }
        if (!shopInfo.getName().equals("0")){
            rebateLayout.setVisibility(View.VISIBLE);
            rebateCoinText.setText("返星辰币");
        }else {
            rebateLayout.setVisibility(View.GONE);
        }
        // distance stays 0 when the status text is not a number. That falls into the metre branch,
        // which shows the raw text.
        float distance = 0;
        try {
            distance = Float.parseFloat(shopInfo.getStatus());
        } catch (Exception e) {
        }
        // Example: 1250 becomes 1.25 with unit km under the 0.## pattern. A value of 500 or less
        // is shown as the raw text with unit m.
        if(distance > 500) {
            // 超过500米距离就显示千米公里
            DecimalFormat format = new DecimalFormat("0.##");
            distanceText.setText(format.format(distance / 1000));
            distanceUnitText.setText("km");
        }else{
            distanceText.setText(shopInfo.getStatus());
            distanceUnitText.setText("m");
        }
        // 绑定消费返list
        dealCountText.setText("已成交" + shopInfo.getNote() + "单");
        // Each list is shown only when it has at least one entry. Otherwise it keeps the
        // visibility set in the layout.
        if(consumeRebateItems != null && consumeRebateItems.size() >= 1) {
            consumeRebateList.setVisibility(View.VISIBLE);
            consumeRebateList.setAdapter(new ShopDetailListAdapter(this, this, consumeRebateItems));
        }
        if(rechargeRebateItems != null && rechargeRebateItems.size() >= 1) {
            // 预付返不为空
            rechargeRebateList.setVisibility(View.VISIBLE);
            rechargeRebateList.setAdapter(new ShopDetailListAdapter(this, this, rechargeRebateItems));
        }
        if(!shopInfo.getImageUrl().equals("")) {
            promoText.setText(shopInfo.getImageUrl());
        }else {
            promoText.setVisibility(View.GONE);
        }
        addressText.setText(shopInfo.getCity());
        phoneText.setText(shopInfo.getDate());
        serviceText.setText(shopInfo.getCreateTime());
        remarkText.setText(shopInfo.getMobile());
        // isCollected stays 0 on unparsable text, so the box reads as not collected. Values other
        // than 0 and 1 leave the checkbox and label as they are.
        int isCollected = 0;
        try {
            isCollected = Integer.valueOf(shopInfo.getUpdateTime());
        } catch (NumberFormatException e) {
        }
        if ( isCollected == 0) {
            collectCheckBox.setChecked(false);
            collectionStatusText.setText("未收藏");
        }else if (isCollected == 1){
            collectCheckBox.setChecked(true);
            collectionStatusText.setText("已收藏");
        }
    }

    /**
     * Shown when a collection request reports status -1. Both button listeners receive this
     * activity.
     */
    private void showLoginDialog() {
        new DialogBuilder(this)
                .setTitle(getString(R.string.need_login))
                .setNegativeButton("取消", new ShopDetailLoginCancelListener(this))
                .setPositiveButton("确定", new ShopDetailLoginConfirmListener(this))
                .create().show();
    }

    /**
     * Returns true only when CommonUtil reports a logged-in user. Otherwise it returns false and
     * shows a dialog, unless the login state is 1: state 0 asks the user to log in, and any other
     * state reports no network.
     */
    private boolean checkNetwork() {
        if (!CommonUtil.isLoggedIn(getApplicationContext())) {
            int loginState = CommonUtil.getLoginState(this);
            if (loginState != 1) {
                String message = null;
                if (loginState == 0) {
                    message = getString(R.string.need_login);
                }else {
                    message = getString(R.string.network_not_available); //需要检测网络
                }
                new DialogBuilder(this).setTitle(message).setNegativeButton(
                        "取消", new ShopDetailCheckCancelListener(this)).setPositiveButton("确定",
                        new ShopDetailCheckConfirmListener(this)).create().show();
            }

            return false;
        }
        return true;
    }

    /**
     * code and requestCode are ignored. A null bitmap leaves the current image in place.
     */
    @Override
    public void onBitmapLoaded(int code, int requestCode, Bitmap bitmap) {
        if (bitmap != null) {
            shopImage.setImageBitmap(bitmap);
            shopImage.invalidate();
        }
    }

    /**
     * Every ApiClient reply goes through handleResponse, whatever its code.
     */
    @Override
    public void onResult(int code, int requestCode, String result, Object payload) {

        handleResponse(result, requestCode);
    }


    /**
     * Reads the envelope fields status, data and message. Status 1 routes data by request code,
     * status -1 handles codes 103 and 104, and any other status toasts the server message.
     * Whenever status is present, it then redraws through bindData if a shop is loaded, or just
     * closes the dialog. A null string or a missing status does nothing and leaves the dialog up.
     */
    public void handleResponse(String strResult, int requestCode){
        try {

            JSONArray jsonArray;
            if (strResult != null) {
                JSONObject jsonObj = new JSONObject(strResult);
                if (!jsonObj.isNull("status")) {
                    String status = jsonObj.getString("status");

                    if ("1".equals(status)) {
                        // getJSONObject throws when data is missing or not an object, which lands
                        // in the catch below.
                        JSONObject jsonData = jsonObj.getJSONObject("data");
                        switch (requestCode) {
                            case 4:
                                shopInfo = new OrderInfo();
                                shopInfo.setOrderId(String.valueOf(jsonData.get("shopId")));
                                shopInfo.setTitle(String.valueOf(jsonData.get("shopName")));
                                shopInfo.setContent(String.valueOf(jsonData.get("serviceType")));
                                shopInfo.setDriveCode(String.valueOf(jsonData.get("brand")));
                                shopInfo.setStatus(String.valueOf(jsonData.get("distance")));
                                shopInfo.setProvince(String.valueOf(jsonData.get("province")));
                                shopInfo.setRemark(String.valueOf(jsonData.get("city")));
                                shopInfo.setAddress(String.valueOf(jsonData.get("district")));
                                shopInfo.setCity(String.valueOf(jsonData.get("address")));
                                shopInfo.setDate(String.valueOf(jsonData.get("linkTel")));
                                shopInfo.setMobile(String.valueOf(jsonData.get("shopRemark")));
                                shopInfo.setCreateTime(String.valueOf(jsonData.get("services")));
                                shopInfo.setUpdateTime(String.valueOf(jsonData.get("collection")));
                                shopInfo.setNote(String.valueOf(jsonData.get("payCount")));
                                shopInfo.setCategory(String.valueOf(jsonData.get("longitude")));
                                shopInfo.setDescription(String.valueOf(jsonData.get("latitude")));
                                shopInfo.setUpdateTime(String.valueOf(jsonData.get("collection")));
                                shopInfo.setAmount(String.valueOf(jsonData.get("image")));
                                shopInfo.setImageUrl(String.valueOf(jsonData.get("rebateRemark")));

                                JSONObject jsonRebateObj = jsonData.getJSONObject("rebateMap");

                                // These rebateMap values overwrite the province set above, so
                                // getProvince ends up holding the consume rebate that bindData
                                // shows.
                                shopInfo.setProvince(String.valueOf(jsonRebateObj.get("consumeRebate")));
                                shopInfo.setType(String.valueOf(jsonRebateObj.get("rechargeRebate")));
                                shopInfo.setName(String.valueOf(jsonRebateObj.get("isRebatePoints")));


                                jsonArray  = jsonRebateObj.getJSONArray("consumeRebateList");

                                // The recharge list is parsed only inside this block. Both lists
                                // are filled on the first detail reply and left unchanged after
                                // that.
                                if (consumeRebateItems == null) {
                                    consumeRebateItems = new ArrayList();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        String item = jsonArray.getString(i);
                                        if (item != null) {
                                            consumeRebateItems.add(item);
                                        }
                                    }
                                    jsonArray  = jsonRebateObj.getJSONArray("rechargeRebateList");
                                    if(rechargeRebateItems == null){
                                        rechargeRebateItems = new ArrayList();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            String item = jsonArray.getString(i);
                                            if (item != null) {
                                                rechargeRebateItems.add(item);
                                            }
                                        }
                                    }
                                }

                                break;

                            // 收藏
                            case 104:
                                // By the time this reply arrives, the checkbox already shows the
                                // user's new choice. Its state therefore decides which collection
                                // flag is stored and which message is shown.
                                if (collectCheckBox.isChecked()) {
                                    shopInfo.setUpdateTime("1");
                                    collectCheckBox.setChecked(true);
                                    collectionStatusText.setText("已收藏");
                                    Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    shopInfo.setUpdateTime("0");
                                    collectCheckBox.setChecked(false);
                                    collectionStatusText.setText("未收藏");
                                    Toast.makeText(this, "取消成功", Toast.LENGTH_SHORT).show();
                                }
                                break;

                        }
                    } else if ("-1".equals(status)) {
                        // Status -1 on request 103 unchecks the box. On request 104 it asks the
                        // user to log in.
                        if (requestCode == 103) {
                            collectCheckBox.setChecked(false);

                        } else if (requestCode == 104) {
                            showLoginDialog();

                        }

                    } else {
                        if (!jsonObj.isNull("message")) {
                            String message = jsonObj.getString("message");
                            Toast.makeText(this, message + "", Toast.LENGTH_LONG).show();
                        }

                    }

                    // Also reached after a failing status, so a loaded shop is redrawn and the
                    // dialog closed either way.
                    if (shopInfo != null) {
                        bindData();
                    } else if (loadingDialog != null) {
                        loadingDialog.dismissLoading();
                    }
                }
            }

        } catch (JSONException e) {
            // A parse failure on the detail request clears shopInfo, which keeps onClick ignoring
            // every button except back.
            Log.d("ShopDetailActivity", "JSONException===" + e);
            if (requestCode == shopDetailRequestCode) {
                shopInfo = null;
            }
            if (loadingDialog != null) {
                loadingDialog.dismissLoading();
            }
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.activity_anim_out_right);
    }

    @Override
    public void onClick(View v) {
        // Every branch except back reads shopInfo, so nothing else is handled until it is loaded.
        if (shopInfo == null && v.getId() != R.id.top_back) {
            return;
        }
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                overridePendingTransition(0, R.anim.activity_anim_out_right);
                break;
            case R.id.top_more:
                // Sharing needs login. The map carries the content text, an optional image URL, a
                // share link built from the shop id, and shareType 6.
                if (checkNetwork()){
                    MobclickAgent.onEvent(ShopDetailActivity.this,"ShopDetailShare");
                    String title = shopInfo.getTitle();           //主标题
                    String subTitle = shopInfo.getMobile();//副标题
                    HashMap<String, Object> shareMap = new HashMap<String, Object>();
                    // An empty shop remark falls back to fixed share text.
                    if (subTitle.equals("")) {
                        shareMap.put("content", "分享商户详情");
                    }else {
                        shareMap.put("content", subTitle + "");
                    }
                    if (!shopInfo.getAmount().equals("")) {
                        shareMap.put("imgUrl", ApiClient.url("http://www.shopserver.example/atlas/statics/shopImg/") + shopInfo.getAmount());
                    }
                    shareMap.put("shareUrl", ApiClient.url("http://www.shopserver.example/atlas/app/appShareShopInfo?shopId=") + shopInfo.getOrderId() );
                    shareMap.put("shareType", 6);

                    new ShareHelper(this, shareMap, shareView);
                }

                break;
            case R.id.shop_detail_collectin_checkbox:
                // The checkbox toggles itself before onClick runs. A box that is now checked sends
                // flag "0" (add) and an unchecked one sends "1" (remove), both under request code
                // 104.
                if (collectCheckBox.isChecked()) {
                    MobclickAgent.onEvent(ShopDetailActivity.this,"ShopCollection");
                    apiClient.addAccountCollection(this, shopInfo.getOrderId(), "2", "0", 104);
                } else {
                    MobclickAgent.onEvent(ShopDetailActivity.this,"ShopDelCollection");
                    apiClient.addAccountCollection(this, shopInfo.getOrderId(), "2", "1", 104);
                }
                break;
            case R.id.shop_detail_phone_text:
                MobclickAgent.onEvent(ShopDetailActivity.this,"ShopDetailPhone");
                // ACTION_CALL places the call to the stored number directly, without stopping in
                // the dialer first.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ shopInfo.getDate() ) );
                startActivity(intent);
                break;
            case R.id.shop_detail_address_layout:
                // 点击地址进入地图查看
                if(!shopInfo.getCategory().equals("") && !shopInfo.getDescription().equals("")) {
                    MobclickAgent.onEvent(ShopDetailActivity.this,"AddressLocation");
                    Intent addressItent = new Intent(this, MapControlActivity.class);
                    addressItent.putExtra("lon", shopInfo.getCategory());
                    addressItent.putExtra("lat", shopInfo.getDescription());
                    addressItent.putExtra("shopName", shopInfo.getTitle());
                    addressItent.putExtra("address", shopInfo.getCity());
                    addressItent.putExtra("distance", shopInfo.getStatus());
                    startActivity(addressItent);
                    overridePendingTransition(R.anim.activity_anim_in_left,R.anim.activity_anim_out_left);
                }else {
                    Toast.makeText(this, "商户经纬度信息不全，暂不支持导航", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.shop_detail_address_text:
                // Same map launch as the address row, for a tap on the address text itself.
                if(!shopInfo.getCategory().equals("") && !shopInfo.getDescription().equals("")) {
                    MobclickAgent.onEvent(ShopDetailActivity.this,"AddressLocation");
                    Intent addressItent = new Intent(this, MapControlActivity.class);
                    addressItent.putExtra("lon", shopInfo.getCategory());
                    addressItent.putExtra("lat", shopInfo.getDescription());
                    addressItent.putExtra("shopName", shopInfo.getTitle());
                    addressItent.putExtra("address", shopInfo.getCity());
                    addressItent.putExtra("distance", shopInfo.getStatus());
                    startActivity(addressItent);
                    overridePendingTransition(R.anim.activity_anim_in_left,R.anim.activity_anim_out_left);
                }else {
                    Toast.makeText(this, "商户经纬度信息不全，暂不支持导航", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * initViews must run before initData, because the query reply writes into the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shop_detail);
        initViews();
        initData();
    }

}
