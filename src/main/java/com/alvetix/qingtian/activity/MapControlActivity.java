/*
 * Shows one shop on a Baidu map with its name, address and distance, and offers navigation to it
 * from the user's current position. The shop's coordinates come from the launching intent and are
 * reverse-geocoded once. The reply places a marker on the returned point and centres the map
 * there. A LocationClient asks for a position every second and hands each fix to a
 * LocationReceiver2. Navigation starts only once myLatitude and myLongitude are no longer empty.
 * It tries the Baidu Map app first and falls back to the web version.
 */
package com.alvetix.qingtian.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.umeng.analytics.MobclickAgent;
import com.alvetix.qingtian.R;

import java.text.DecimalFormat;

public class MapControlActivity extends Activity implements View.OnClickListener,OnGetGeoCoderResultListener {

	MapView mapView;
	BaiduMap baiduMap;
	LocationClient mLocClient;
    public LocationReceiver2 mListener = new LocationReceiver2(this);
    
    GeoCoder mCoder = null;
	boolean isFirstLoc = true; // 是否首次定位
	
	String myLongitude = "";
	String myLatitude = "";
	/**
	 * Shop coordinates as text, taken from the "lat" and "lon" extras and parsed both in onCreate
	 * and for navigation.
	 */
	String longitude;
	String latitude;
	
	private TextView nameText;
	private TextView addressText;
	private TextView distanceText;
	private TextView unitText;
	
	private String address;
	private String shopName;
	private String distance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_control);
		
		TextView button = (TextView) findViewById(R.id.title_button);
		button.setVisibility(View.VISIBLE);
		button.setText("地图导航");
		
		findViewById(R.id.title_button).setOnClickListener(this);
		((TextView) findViewById(R.id.page_title)).setText("商户详情");
		findViewById(R.id.back_button).setOnClickListener(this);
		
        nameText = (TextView) findViewById(R.id.name_text);
        addressText = (TextView) findViewById(R.id.address_text);
        distanceText = (TextView) findViewById(R.id.distance_text);
        unitText = (TextView) findViewById(R.id.distance_unit_text);
        
		mapView = (MapView) findViewById(R.id.mapview); // 获取地图控件引用
		baiduMap = mapView.getMap();
		// Turns on the my-location layer so the map can show the user's position.
		baiduMap.setMyLocationEnabled(true);// 设置定位图层
		mLocClient = new LocationClient(this); // 定位初始化
		mLocClient.registerLocationListener(mListener);
		LocationClientOption option = new LocationClientOption();
		// Enables GPS and asks for fixes in bd09ll coordinates, the same system the map uses, once
		// every 1000 ms. start() then begins the updates that go to mListener.
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		
		// The geocoder's results come back to this activity's OnGetGeoCoderResultListener methods.
		mCoder = GeoCoder.newInstance();
        mCoder.setOnGetGeoCodeResultListener(this);
       
		latitude = getIntent().getStringExtra("lat");
		longitude = getIntent().getStringExtra("lon");
		shopName = getIntent().getStringExtra("shopName");
		address = getIntent().getStringExtra("address");
		distance = getIntent().getStringExtra("distance");
		nameText.setText(shopName);
		addressText.setText("地址：" + address);	
		// distance is in metres. If it is missing or not numeric, f stays 0 and the raw text is
		// shown with "m". Above 500 it is shown in km with up to two decimals, so 1234
		// gives "1.23" and 25678 gives "25.68". Exactly 500 stays "500" m.
		float f = 0;
		try {
			f = Float.parseFloat(distance);
		} catch (Exception e) {

		}
		if (f > 500) {
			distanceText.setText(new DecimalFormat("0.##")
					.format(f / 1000));
			unitText.setText("km");
		} else {
			distanceText.setText(distance);
			unitText.setText("m");
		}
		// Requires both extras to be numeric text, because Float.valueOf throws on null or
		// non-numeric input. The lookup's answer arrives in onGetReverseGeoCodeResult.
		LatLng shopPoint = new LatLng(Float.valueOf(latitude), Float.valueOf(longitude));
		mCoder.reverseGeoCode(new ReverseGeoCodeOption().location(shopPoint));
		
	}
	
	/**
	 * 启动百度地图导航(Native)
	 */
	private void startNavigation(View view) {		
		// While myLatitude and myLongitude are still the empty initial strings, there is no start
		// point yet, so navigation is not started.
		if ("".equals(myLatitude) || "".equals(myLongitude)) {
			Toast.makeText(this, "正在定位，请稍后", Toast.LENGTH_SHORT).show();
			return;
		}
		// The current fix is the start point and the shop is the end point, and each end has its
		// own label.
		LatLng myPoint =  new LatLng(Double.valueOf(myLatitude),Double.valueOf(myLongitude));
		LatLng shopPoint = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
		NaviPara para = new NaviPara();
		para.startPoint = myPoint;
		para.startName = "我的位置";
		para.endPoint = shopPoint;
		para.endName = shopName;
		
		// If the map app cannot navigate, openBaiduMapNavi throws
		// BaiduMapAppNotSupportNaviException and the same route is opened in the web version
		// instead.
		try {
			BaiduMapNavigation.openBaiduMapNavi(para, this);
		} catch (BaiduMapAppNotSupportNaviException e) {
			e.printStackTrace();
			startWebNavigation(view);
			return;
		}
	}
	
	/**
	 * 打开网页版百度地图
	 */
	private void startWebNavigation(View view) {
		// Called only from startNavigation after its empty-string check, so both coordinates are
		// present. The parameters are built exactly as they were there.
		LatLng myPoint =  new LatLng(Double.valueOf(myLatitude),Double.valueOf(myLongitude));
		LatLng shopPoint = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
		NaviPara para = new NaviPara();
		para.startPoint = myPoint;
		para.startName = "我的位置";
		para.endPoint = shopPoint;
		para.endName = shopName;
		BaiduMapNavigation.openWebBaiduMapNavi(para, this);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.steady);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_button:
			// The on-screen back button finishes with the same exit animation as the system back
			// key.
			finish();
			overridePendingTransition(0, R.anim.steady);
			break;
		case R.id.title_button:
			MobclickAgent.onEvent(this,"ShopNavigation");
			startNavigation(view);
			break;
		}
	}
	@Override
	protected void onDestroy() {
		// Location updates stop and the geocoder is released before the map view, all before
		// super.onDestroy.
		mLocClient.stop();
		mCoder.destroy();
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult results) {
		
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult results) {
		// A null result or any error code shows a not-found toast and leaves the map as it was.
		if (results == null
				|| results.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(MapControlActivity.this, "抱歉，未能找到结果",
                    Toast.LENGTH_LONG).show();
            return;
        } else {
        	// Earlier overlays are cleared so only the single marker remains. The map is then
        	// centred on the returned location and the resolved address is shown in a toast.
        	baiduMap.clear();
        	baiduMap.addOverlay(new MarkerOptions().position(results.getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.location)));
        	baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(results.getLocation()));
            Toast.makeText(MapControlActivity.this, results.getAddress(),
                    Toast.LENGTH_LONG).show();
        }
	}

	@Override
	protected void onPause() {
		// The Baidu MapView follows the activity lifecycle only through these forwarded calls.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}
}
