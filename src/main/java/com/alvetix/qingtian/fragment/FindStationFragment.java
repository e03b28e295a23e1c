/*
 * Shows gas stations or repair shops on a Baidu map for the user's city. initMap sets the zoom,
 * registers this fragment for cloud search and geocoding results, installs the marker, map,
 * location and status listeners, and starts a LocationClient. When a reverse geocode names a city
 * other than the stored one, the map moves there and searchStations runs; geocodeCity does the
 * same for a city given by name, through onGetGeoCodeResult. onGetSearchResult clears the map and
 * draws one marker per returned POI, each carrying a PoiInfo in its extra bundle. The geocoding,
 * search and result methods are synchronized on the fragment, so city, searchType and the map
 * change under one lock.
 */
package com.alvetix.qingtian.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudManager;
import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.cloud.LocalSearchInfo;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.model.PoiInfo;
import com.alvetix.qingtian.view.StationDetailPopup;

import java.util.Map;

public class FindStationFragment extends Fragment implements
        View.OnClickListener, CloudListener,
		OnGetGeoCoderResultListener {
	private View rootView;
	MapView mapView;
	BaiduMap baiduMap;
	GeoCoder geoCoder;
	InfoWindow infoWindow;
	private LocationClient locationClient;
	private FindStationLocationListener locationListener;
	private ImageView locateButton;

	/**
	 * Shows one station's details, anchored on the map view, together with the stored location.
	 */
	private StationDetailPopup stationPopup;
	View overlayView;
	/**
	 * Used as the search region; it is null until the first reverse geocode or geocodeCity call.
	 */
	String city;
	PoiInfo station;
	BDLocation location;
	protected final String TAG = getClass().getSimpleName();
	boolean firstLoad = true;
	/**
	 * Chooses both the cloud table that is searched and the marker icons: "find_gas" or
	 * "find_auto_repair".
	 */
	String searchType = "find_gas";
	
	private void initMap(){
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
        baiduMap = mapView.getMap();
        float zoomLevel = 12f;
        // The map starts at zoom level 12 before any location is known.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(zoomLevel);
        baiduMap.setMapStatus(mapStatusUpdate);
        // The CloudManager singleton reports to this fragment, and onDestroy destroys it.
        CloudManager.getInstance().init(this);
        baiduMap.setOnMarkerClickListener(new FindStationMarkerClickListener(this));
        baiduMap.setOnMapClickListener(new FindStationMapClickListener(this));
        baiduMap.setOnMyLocationClickListener(new FindStationMyLocationListener(this));
        baiduMap.setOnMapStatusChangeListener(new FindStationMapStatusListener(this));
        initLocation();
	}

	private void initViews(View view) {
		locateButton = (ImageView) view.findViewById(R.id.reloc_bt);
		locateButton.setOnClickListener(this);
		mapView = (MapView) view.findViewById(R.id.bmapView);
		stationPopup = new StationDetailPopup(getActivity());
	}
	
	/**
	 * Fills a station detail view from a PoiInfo. Its values can be the literal string "null",
	 * because onGetSearchResult builds them with "" + extra.get(...), which gives "null" for a
	 * missing key.
	 */
	final void bindStationView(View view,PoiInfo poiInfo){
		String text1 = poiInfo.getTitle();
		((TextView) view.findViewById(R.id.tv_title))
				.setText("" + text1);
		String vip = poiInfo.getVip();
		
		
		// Only vip "3" shows college_img.
		if (vip!=null&& vip.equals("3")) {
			((ImageView) view.findViewById(R.id.college_img))
					.setVisibility(View.VISIBLE);
		} else {
			((ImageView) view.findViewById(R.id.college_img)).setVisibility(View.INVISIBLE);
		}

		// vip chooses the tv_college text: "1", "2" and "3" each have their own text, and only "3"
		// shows the coupon icon. Anything else, including null or "null", gets the fourth text.
		if (vip != null && !"null".equals(vip)) {
			if ("1".equals(vip)) {
				((TextView) view.findViewById(R.id.tv_college))
						.setText("（未认证）");
				((ImageView) view.findViewById(R.id.iv_coupon))
						.setVisibility(View.GONE);
			} else if ("2".equals(vip)) {
				((TextView) view.findViewById(R.id.tv_college))
						.setText("（已认证）");
				((ImageView) view.findViewById(R.id.iv_coupon))
						.setVisibility(View.GONE);
			} else if ("3".equals(vip)) {
				((TextView) view.findViewById(R.id.tv_college))
						.setText("（推广）");
				((ImageView) view.findViewById(R.id.iv_coupon))
						.setVisibility(View.VISIBLE);
			} else {
				((TextView) view.findViewById(R.id.tv_college))
						.setText("（未核实）");
				((ImageView) view.findViewById(R.id.iv_coupon))
						.setVisibility(View.GONE);
			}
		} else {
			((TextView) view.findViewById(R.id.tv_college))
					.setText("（未核实）");
			((ImageView) view.findViewById(R.id.iv_coupon))
					.setVisibility(View.GONE);
		}

		// station type
		String poiType = poiInfo.getPoiType();
		if (poiType != null && !"null".equals(poiType)) {
			int poitype = 0;
			// A non-numeric type leaves poitype at 0, which matches no branch, so the radio
			// buttons keep their current state.
			try {
				poitype=Integer.parseInt(poiType);
			} catch (Exception e) {
			}
			
			if (1 == poitype) {// AMOCO
				((RadioButton) view.findViewById(R.id.rb_amoco))
						.setChecked(true);
				((RadioButton) view.findViewById(R.id.rb_open))
						.setChecked(false);
			} else if (2 == poitype) {// AMOCO + OPEN
				((RadioButton) view.findViewById(R.id.rb_amoco))
						.setChecked(true);
				((RadioButton) view.findViewById(R.id.rb_open))
						.setChecked(true);
			} else if (3 == poitype) {// OPEN
				((RadioButton) view.findViewById(R.id.rb_amoco))
						.setChecked(false);
				((RadioButton) view.findViewById(R.id.rb_open))
						.setChecked(true);
			}
		}
		// This reads the field, so the view follows the current search mode rather than anything
		// stored in the station.
		if ("find_auto_repair".equals(this.searchType)) {
			// 维修点不显示油品类型
			((View) view.findViewById(R.id.rg_fueltype)).setVisibility(View.GONE);
		}
		String address = poiInfo.getAddress();

		((TextView) view.findViewById(R.id.tv_address))
				.setText("" + address);
		// The phone row appears only when a number is present; null and the string "null" both
		// hide it.
		if (poiInfo.getPoiPhone() != null
				&& !("null".equals(poiInfo.getPoiPhone()))) {
			((View) view.findViewById(R.id.v_phone))
					.setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.tv_phone))
					.setText(""
							+ poiInfo.getPoiPhone());

		} else {
			((View) view.findViewById(R.id.v_phone))
					.setVisibility(View.GONE);
		}
	}

	/**
	 * A null station shows nothing.
	 */
	void showStation(PoiInfo station) {
		if (station != null)
			stationPopup.showWithLocation(mapView, station, location);
	}

	private synchronized void initLocation() {
		baiduMap.setMyLocationEnabled(true);
		locationClient = new LocationClient(getActivity().getApplicationContext());
		locationListener = new FindStationLocationListener(this);
		locationClient.registerLocationListener(locationListener);
		// The client uses GPS and high accuracy, reports bd09ll coordinates with address and
		// device direction, and delivers each fix to FindStationLocationListener once started.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setLocationMode(LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(100);
		option.setTimeOut(2);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		locationClient.setLocOption(option);
        locationClient.start();
	}
	/**
	 * The city is stored and the map cleared first; onGetGeoCodeResult then centers the map on the
	 * city and searches. The city string serves as both city and address.
	 */
	public synchronized void geocodeCity(String city) {
		this.city = city;
		baiduMap.clear();
        geoCoder.geocode(new GeoCodeOption().city(city).address(city));
	}
	/**
	 * Each type searches its own cloud table in the stored city, first page, up to 50 POIs; any
	 * other type only updates searchType.
	 */
	public synchronized void searchStations(String type) {
		searchType = type;
		if (type.equals("find_gas")) {
			LocalSearchInfo info = new LocalSearchInfo();
			info.ak = "YOUR_BAIDU_AK";
			info.geoTableId = 86591;
			info.pageIndex = 0;
			info.pageSize = 50;
			info.region = city;
			CloudManager.getInstance().localSearch(info);
		} else if (type.equals("find_auto_repair")) {
			LocalSearchInfo info = new LocalSearchInfo();
			info.ak = "YOUR_BAIDU_AK";
			info.geoTableId = 103083;
			info.pageIndex = 0;
			info.pageSize = 50;
			info.region = city;
			CloudManager.getInstance().localSearch(info);
		}

	}
	@Override
	 public void onClick(View v) {
	   int id = v.getId();
	   if (id == R.id.reloc_bt) {
		   synchronized (this) {
			   // The reloc button asks the running client for a fresh fix, under the same lock as
			   // initLocation.
			   this.locationClient.requestLocation();
		   }
	  }
	 }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.frag_find_gas, container, false);
		initViews(rootView);
        // initViews has to run first, because initMap reads mapView.
        initMap();
		return rootView;
	}
	@Override
	public void onDestroy() {
		// Releases everything started in initMap: the location client, the map view, the shared
		// cloud search and the geocoder.
		this.locationClient.stop();
		baiduMap.setMyLocationEnabled(false);

		mapView.onDestroy();

		mapView = null;

		CloudManager.getInstance().destroy();

		geoCoder.destroy();

		super.onDestroy();
	}


	@Override
	public void onGetDetailSearchResult(DetailSearchResult arg0, int arg1) {


	}

	@Override
	public synchronized void onGetGeoCodeResult(GeoCodeResult result) {

        // A failed geocode only shows a toast; the map was already cleared in geocodeCity and is
        // not moved.
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(getActivity(), "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(result.getLocation());
        this.baiduMap.animateMapStatus(msu);
        // Searches with the current searchType in the city that geocodeCity stored.
        this.searchStations(this.searchType);
	}

    private final int LOCATION_SUCCESS = 0;
    /**
     * Runs on the main looper; LOCATION_SUCCESS is sent to it after a city change.
     */
    Handler handler = new FindStationHandler(this,Looper.getMainLooper());

    @Override
	public synchronized void onGetReverseGeoCodeResult(
            ReverseGeoCodeResult result) {

        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(getActivity(), "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        ReverseGeoCodeResult.AddressComponent component = result
                .getAddressDetail();
        // Only a change of city moves the map and searches again. For example, with city null, the
        // first result for city A searches A, and later results still in A do nothing, so repeated
        // fixes do not repeat the search.
        if (component == null) {
            Log.e(TAG,"onGetReverseGeoCodeResult : address detail == null.");
        } else if (!component.city.equals(city)) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
            this.city = result.getAddressDetail().city;
            this.searchStations(this.searchType);
            handler.sendEmptyMessage(LOCATION_SUCCESS);
        }
	}

	@Override
	public synchronized void onGetSearchResult(CloudSearchResult result, int arg1) {
		// The map is cleared first, so every search replaces all markers; an empty or null result
		// leaves a blank map and a toast.
		baiduMap.clear();
		if (result != null && result.poiList != null
				&& result.poiList.size() > 0) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (CloudPoiInfo poi : result.poiList) {
				Bundle b = new Bundle();
				// Each POI becomes a PoiInfo; its extras fields are converted with "" +, so a
				// missing key is stored as the string "null".
				PoiInfo stat = new PoiInfo();
				Map<String, Object> extra = poi.extras;
				if (searchType == "find_gas") {
					stat.setGeotableId(86591);
				} else if (searchType == "find_auto_repair") {
					stat.setGeotableId(103083);
				}
				stat.setTitle(poi.title);
				stat.setAddress(poi.address);
				stat.setGeotableId(poi.geotableId);
				stat.setLongitude(poi.longitude);
				stat.setLatitude(poi.latitude);

				stat.setCoordType("" + extra.get("coord_type"));
				stat.setCreateTime("" + extra.get("create_time"));
				stat.setPoiId("" + extra.get("poi_id"));

				stat.setPoiPhone("" + extra.get("poi_phone"));
				stat.setPoiType(""+extra.get("poi_type"));
				stat.setVip("" + extra.get("vip"));
				stat.setType("" + extra.get("type"));

				// The PoiInfo travels with its marker under the key "poi".
				b.putSerializable("poi", stat);
				BitmapDescriptor markerIcon = null;
				// Gas mode uses the gas icons and any other mode the repair icons; vip "3" picks
				// the _vip variant of each.
				if (searchType == "find_gas") {
					if ("3".equals(stat.getVip())) {
						markerIcon = BitmapDescriptorFactory
								.fromResource(R.drawable.find_gas_vip);
					} else {
						markerIcon = BitmapDescriptorFactory
								.fromResource(R.drawable.find_gas);
					}
				} else {
					if ("3".equals(stat.getVip())) {
						markerIcon = BitmapDescriptorFactory
								.fromResource(R.drawable.find_repair_vip);
					} else {
						markerIcon = BitmapDescriptorFactory
								.fromResource(R.drawable.find_repair);
					}
				}
				LatLng llg = new LatLng(poi.latitude, poi.longitude);
				OverlayOptions pointer = new MarkerOptions().icon(markerIcon).position(llg);
				Marker marker = (Marker) baiduMap.addOverlay(pointer);
				marker.setExtraInfo(b);
				builder.include(llg);
			}
		} else {
			Toast.makeText(getActivity(), "该城市暂无数据..", Toast.LENGTH_SHORT).show();
		}


	}

    @Override
    public void onPause() {
        // MapView has to receive the fragment's pause and resume calls.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }


}
