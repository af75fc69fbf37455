/*
 * Lets the user pick a location on a map and return it to the caller. Once location permission is
 * granted, it creates LocationUtils over the map and marks any LocInfo passed in the "bean" extra.
 * LocationUtils reports positions through setLocation, which updates mLocInfo. The confirm item
 * returns mLocInfo as "result" with RESULT_OK only when isLocSuccess holds, and finishes in both
 * cases. mMapView and mLocationUtils follow the activity's resume, pause and destroy calls.
 */
package com.yl.wenling.ui;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.yl.wenling.R;
import com.yl.wenling.base.BaseActivity;
import com.yl.wenling.bean.LocInfo;
import com.yl.wenling.util.LocationUtils;
import com.yl.wenling.util.PermissionsUtils;
import com.yl.wenling.util.T;
import com.yl.wenling.widget.YLTextViewGroup;

public class MapActivity extends BaseActivity implements PermissionsUtils.OnPermissionListener, LocationUtils.OnLocationListener, BaiduMap.OnMapClickListener {
    @InjectView(R.id.map)
    MapView mMapView;
    @InjectView(R.id.tv_loc)
    YLTextViewGroup mTvLoc;
    private LocationUtils mLocationUtils;
    /**
     * Starts empty and is replaced by the passed bean if one is given; this object is what the
     * caller receives.
     */
    private LocInfo mLocInfo = new LocInfo();

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // mLocationUtils exists only after granted, so a resume before permission is granted does
        // not start locating.
        if (null != mLocationUtils) {
            mLocationUtils.start();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        if (null != mLocationUtils) {
            mLocationUtils.stop();
        }
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.choose_loc;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_map;
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Exactly one of granted or noGranted is called back with the outcome.
        PermissionsUtils.getInstance().checkLocation(this, this);
    }

    @OnClick({R.id.iv_my_loc})
    public void onMIvMyLocClicked() {
        if (null != mLocationUtils) {
            mLocationUtils.myLocation();
        }
    }


    @Override
    public void granted() {
        if (mLocationUtils == null) {
            // Created only once. A later grant reuses it and only reattaches the listeners.
            mLocationUtils = new LocationUtils(this, mMapView.getMap());
        }
        mLocationUtils.setOnLocationListener(this);
        mMapView.getMap().setOnMapClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            final LocInfo bean = (LocInfo) intent.getSerializableExtra("bean");
            if (null != bean) {
                mLocInfo = bean;
                mTvLoc.setTextRight(mLocInfo.getAddress());
                // The passed latitude and longitude strings are parsed to doubles to place the
                // initial mark.
                mLocationUtils.createMyLocMark(new LatLng(Double.parseDouble(mLocInfo.getLatitude()), Double.parseDouble(mLocInfo.getLongitude())));
            }
        }
    }


    @Override
    public void noGranted() {
        T.showShort(this, "没有获取到定位相关的权限");
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on the map moves the chosen location to the tapped point.
        mLocationUtils.createMyLocation(latLng);
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Returning false leaves taps on points of interest unhandled here.
        return false;
    }

    @Override
    public void setLocation(String desc, double latitude, double longitude) {
        mTvLoc.setTextRight(desc);
        mLocInfo.setAddress(desc);
        mLocInfo.setLatitude(latitude);
        mLocInfo.setLongitude(longitude);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.choice_activity_menu, menu);
        //重构菜单栏
        MenuItem mIndex = menu.findItem(R.id.item_index_page);
        if(mIndex != null) mIndex.setVisible(false);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                break;
            case R.id.item_sure:
                // If no location was obtained, the activity finishes without setResult, so the
                // caller gets the default RESULT_CANCELED.
                if (mLocInfo.isLocSuccess()) {
                    Intent intent = new Intent();
                    intent.putExtra("result", mLocInfo);
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            default:

                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
