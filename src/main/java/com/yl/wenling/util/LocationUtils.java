/*
 * Tracks the device position with Baidu's LocationClient, shows it on an optional BaiduMap and
 * reports it to one OnLocationListener. The constructor configures the client and the map's
 * my-location layer, and start() and stop() switch both on and off. Each valid fix is stored in
 * mBDLocation, but only the first accepted one triggers myLocation(). That method posts the fix's
 * own address to the listener and then reverse-geocodes the coordinates. A successful lookup calls
 * createMyLocMark() to replace the map overlays with one marker and zoom in, then reports the
 * geocoded address to the listener a second time.
 */
package com.yl.wenling.util;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.yl.wenling.R;

public class LocationUtils {
	private Activity mActivity;
	private BaiduMap mBaiduMap;
	private LocationClient mClient;
	/**
	 * Latest accepted fix. It stays null until a fix with a non-empty address and non-zero
	 * coordinates arrives, so getBdLocation() returns null before that.
	 */
	private BDLocation mBDLocation = null;
	private OnLocationListener mOnLocationListener;
	private BitmapDescriptor mDescriptor;
	private MyLocationConfiguration mConfiguration;
	/**
	 * Limits automatic centring to the first accepted fix. It is cleared after that fix and by any
	 * createMyLocMark() call, and nothing here sets it back to true.
	 */
	private volatile boolean isFirst = true;
    /**
     * Handler() binds to the Looper of the thread running the constructor, so the first listener
     * call in myLocation() runs on that thread.
     */
    private Handler mHandler = new Handler();

	public LocationUtils(Activity activity, BaiduMap baiduMap) {
		this.mActivity = activity;
		this.mBaiduMap = baiduMap;
		init();
	}

	private void init() {
		LocationClientOption mOption = new LocationClientOption();
		// bd09ll is Baidu's latitude/longitude system, matching the LatLng values given to the map
		// and the geocoder.
		mOption.setCoorType("bd09ll");
		mOption.setIsNeedAddress(true);
		mOption.setOpenGps(true);
		// Requests a fix every 1000 ms. Each fix passes through bdLocationListener, but only the
		// first accepted one moves the map.
		mOption.setScanSpan(1000);
		mClient = new LocationClient(mActivity, mOption);
		mClient.registerLocationListener(bdLocationListener);
		
		mDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.loc_red_s);
		// NORMAL mode with direction shown, using the same red icon that createMyLocMark() uses
		// for its marker.
		mConfiguration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mDescriptor);
		// The map is optional. With a null map the class still locates and reports addresses, and
		// createMyLocMark() does nothing.
		if (mBaiduMap!=null) {
			mBaiduMap.setMyLocationConfiguration(mConfiguration);
		}		
	}
	
	private BDLocationListener bdLocationListener =new BDLocationListener() {
		
		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
            // Drops fixes without an address or with a zero coordinate. For example, a fix at
            // latitude 0 is ignored even if it has an address, and mBDLocation keeps its previous
            // value.
            if (bdLocation == null || TextUtils.isEmpty(bdLocation.getAddrStr()) || bdLocation.getLongitude() == 0 || bdLocation.getLatitude() == 0) {
                return;
            }
			mBDLocation = bdLocation;
			if (isFirst) {
				myLocation();
                // After this, later fixes only refresh mBDLocation and no longer re-centre the
                // map.
                isFirst = false;
			}
		}
	};
	
	public interface OnLocationListener{
		public void setLocation(String address, double latitude, double longitude);
	}
	
	/**
	 * Holds a single listener. A later call replaces the earlier one, and null stops all
	 * reporting.
	 */
	public void setOnLocationListener(OnLocationListener onLocationListener){
		this.mOnLocationListener = onLocationListener;
	}
	
	public BDLocation getBdLocation(){
		return mBDLocation;
	}
	
	public void start(){
		if (mBaiduMap != null) {
			mBaiduMap.setMyLocationEnabled(true);
		}
		// The isStarted() checks keep repeated start() or stop() calls from restarting or
		// re-stopping the client.
		if (!mClient.isStarted()) {
			mClient.start();
		}
	}
	
	public void stop(){
		if (mBaiduMap != null) {
			mBaiduMap.setMyLocationEnabled(false);
		}
		if (mClient.isStarted()) {
			mClient.stop();
		}
	}
	
	/**
	 * Public, so callers can re-centre on demand; before any accepted fix it does nothing. The
	 * posted Runnable reads mBDLocation when it runs, so it can report a newer fix than the one
	 * geocoded below.
	 */
	public void myLocation() {
        if (mBDLocation != null) {
            if (mOnLocationListener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mOnLocationListener.setLocation(mBDLocation.getAddrStr(), mBDLocation.getLatitude(), mBDLocation.getLongitude());
                    }
                });

            }
            this.createMyLocation(new LatLng(mBDLocation.getLatitude(), mBDLocation.getLongitude()));
        }
	}

    public void createMyLocMark(LatLng latLng) {
        if (mBaiduMap != null){
            isFirst = false;
            // clear() removes every overlay on the map, so once this call finishes the new marker
            // is the only one.
            mBaiduMap.clear();
            // 构建MarkerOption，用于在地图上添加Marker
            MarkerOptions option = new MarkerOptions().position(latLng).icon(mDescriptor);
            // 在地图上添加Marker，并显示
            mBaiduMap.addOverlay(option);
            // Centres on the point at zoom level 18 in one step; setMapStatus applies the change
            // without animation.
            MapStatus mapStatus = new MapStatus.Builder().target(latLng).zoom(18f).build();
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
            mBaiduMap.setMapStatus(mapStatusUpdate);
        }
    }

    /**
     * Each call creates a new GeoCoder and listener. latLng is final because the listener reads it
     * after the lookup answers.
     */
    public void createMyLocation(final LatLng latLng) {
        // 实例化一个地理编码查询对象
        GeoCoder geoCoder = GeoCoder.newInstance();
        // 设置反地理编码位置坐标
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        reverseGeoCodeOption.location(latLng);
        // 设置地理编码检索监听者
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // 获取反地理编码结果
                if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    // 详情见search.SearchResult
                    return;
                }
                // The marker and the second report happen only on success. A null or failed result
                // leaves the map and the listener untouched.
                createMyLocMark(latLng);
                if (mOnLocationListener != null) {
                    // Reports the geocoder's address rather than the BDLocation's, together with
                    // the coordinates that were queried.
                    mOnLocationListener.setLocation(reverseGeoCodeResult.getAddress(), latLng.latitude, latLng.longitude);
                }
            }
        });
        geoCoder.reverseGeoCode(reverseGeoCodeOption);
    }
}
