/* Stand-in for the Baidu location SDK's LocationClient: a fake device that delivers GPS fixes on the main
   thread at the position given by the system properties qingtian.lat, qingtian.lng and qingtian.city
   (default Qingdao 36.0671,120.3826 "青岛市"), optional qingtian.district; the first fix after start() comes
   qingtian.fixDelay ms later (default 0), as a device's first fix takes a while. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.CityTable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = currentFix();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	private final Runnable periodic = new Runnable() {
		@Override
		public void run() {
			deliver.run();
			if (started) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option == null ? new LocationClientOption() : option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		long delay = Long.getLong("qingtian.fixDelay", 0);
		if (option.scanSpan >= 1000) {
			handler.postDelayed(periodic, delay);
		} else {
			handler.postDelayed(deliver, delay);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacksAndMessages(null);
	}

	/** 0 when a fix is on its way, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.post(deliver);
		return 0;
	}

	static BDLocation currentFix() {
		BDLocation location = new BDLocation();
		location.setLatitude(Double.parseDouble(System.getProperty("qingtian.lat", "36.0671")));
		location.setLongitude(Double.parseDouble(System.getProperty("qingtian.lng", "120.3826")));
		String city = System.getProperty("qingtian.city", "青岛市");
		CityTable.City known = CityTable.byName(city);
		location.setAddress(known == null ? "" : known.province, city, System.getProperty("qingtian.district", ""));
		location.setLocType(BDLocation.TypeGpsLocation);
		location.setRadius(10f);
		location.setDirection(0f);
		location.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
		return location;
	}
}
