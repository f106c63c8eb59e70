/*
 * Shows the device's current position on a Baidu map and lets the user copy its coordinates. On
 * resume the activity binds to GpsService. Once connected, it registers a weakly held listener and
 * restarts the location client. Each fix the listener gets updates the stored latitude and
 * longitude, moves the my-location marker and the map centre, and pops up an info window. Tapping
 * that window copies the last stored coordinates to the clipboard and shows them in a dialog.
 */
package com.jalmezo.service.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.umeng.analytics.MobclickAgent;
import com.jalmezo.service.R;
import com.jalmezo.service.service.GpsService;
import com.jalmezo.service.utils.MyLog;
import com.jalmezo.service.utils.PixelUtil;
import com.jalmezo.service.widget.activity.MyTitleActivity;
import com.jalmezo.service.widget.dialog.MyAlertDialog;

import java.lang.ref.WeakReference;

/**
 * 订单地图界面
 *
 */

public class OrderMapActivity extends MyTitleActivity {
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Last received fix; both stay 0 until the first location arrives, so a copy made before then
     * reports 0.0.
     */
    private double latitude = 0;
    private double longitude = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_map);

        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // Zoom 15 is set only once here; later fixes recentre through newLatLng, which leaves the
        // current zoom as it is.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
        mBaiduMap.setMapStatus(msu);
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.progress_5);

        // NORMAL mode leaves recentring to this code, the true flag turns on the direction
        // indicator, and the bitmap replaces the default my-location icon.
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
        mBaiduMap.setMyLocationConfigeration(config);
        mBaiduMap.setMyLocationEnabled(true);

        setTitleBarTitleText("当前位置");
    }

    private GpsService.OnLoactionListener  loactionListener;
    /**
     * Creates the listener lazily and hands the same instance to the service on every reconnection
     * until onDestroy clears the field.
     */
    private GpsService.OnLoactionListener getLocationListener() {
        if (loactionListener==null){
            loactionListener=new MyOnLoactionListener(this);
        }
        return loactionListener;
    }
    /**
     * Static and holding only a WeakReference, so a service that keeps this listener does not keep
     * a destroyed activity reachable; each callback first checks that the activity still exists.
     */
    private static class MyOnLoactionListener implements GpsService.OnLoactionListener{
        private WeakReference<OrderMapActivity> weakOrderMapActivity;

        public MyOnLoactionListener(OrderMapActivity orderMapActivity) {
            this.weakOrderMapActivity = new WeakReference<OrderMapActivity>(orderMapActivity);
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            /**BDLocation类封装了定位SDK的定位结果，在BDLocationListener的onReceive方法中获取**/
            if (location == null){
                return;
            }
            if (weakOrderMapActivity==null||weakOrderMapActivity.get()==null){
                return;
            }

            OrderMapActivity act=weakOrderMapActivity.get();
            // Coordinates are stored before the map calls, so onClick sees the newest values even
            // if drawing below throws.
            act.latitude=location.getLatitude();
            act.longitude=location.getLongitude();

            try {
                // The fix's radius becomes the accuracy circle drawn around the marker.
                MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                        .latitude(act.latitude)
                        .longitude(act.longitude).build();
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(act.latitude,act.longitude));
                act.mBaiduMap.setMyLocationData(locData);
                act.mBaiduMap.setMapStatus(mapStatusUpdate);

                LatLng pt=new LatLng(act.latitude,act.longitude);
                // A fresh label view is built for every fix and anchored at the fix point with a y
                // offset of -30.
                InfoWindow mInfoWindow = new InfoWindow(act.getTextView(), pt, -30);

                act.mBaiduMap.showInfoWindow(mInfoWindow);
                MyLog.i(act,"location.getLatitude():"+ act.latitude+"--location.getLongitude()"+ act.longitude);

            } catch (Exception e) {
                // A failure while drawing drops only the visual update for this fix; the
                // coordinates stored above are kept.
                return;
            }


        }
    }

    private GpsService gpsService = null;
    private ServiceConnection gpsConection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Binders of any other type are ignored, leaving gpsService null.
            if (service instanceof GpsService.GpsBinder) {
                gpsService = ((GpsService.GpsBinder) service).getGpsService();
                gpsService.setOnLoactionListener(getLocationListener());
                // The listener is attached before the restart, so fixes from the new request reach
                // this activity.
                gpsService.restartBaiduLocationClient();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (gpsService != null) {
                gpsService.setOnLoactionListener(null);
            }
            gpsService = null;
        }
    };
    private TextView getTextView(){
        // 4dp is converted to pixels for horizontal padding, and setting the activity as click
        // listener routes taps on the window to onClick.
        int padding= PixelUtil.dpTopxForInt(this,4);
        TextView tv_myLocation = new TextView(this);
        tv_myLocation.setPadding(padding,0,padding,0);
        tv_myLocation.setBackgroundResource(R.drawable.popup);
        tv_myLocation.setText("我的位置");
        tv_myLocation.setTextSize(16.0f);
        tv_myLocation.setTextColor(0xFF696969);
        tv_myLocation.setOnClickListener(this);
        return tv_myLocation;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // For a fix at longitude 116.4 and latitude 39.9, the message is two lines: 经度：116.4, then
        // 纬度：39.9.
        String message = "经度："+longitude+"\n"+"纬度："+latitude;
        try {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            cmb.setText(message);
        } catch (Exception e) {

        }
        new MyAlertDialog.Builder(this)
                .setTitle("坐标信息已经复制到粘贴板")
                .setMessage(message)
                .setPositiveButton("确定", null)
                .create().show();

    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        //在activity执行onPause时执行mMapView. onPause (),实现地图生命周期管理
        mMapView.onPause();
        super.onPause();
    }


    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        // Flags of 0 omit BIND_AUTO_CREATE, so this binding does not create GpsService;
        // onServiceConnected only fires while the service exists because something else started
        // it.
        bindService(new Intent(OrderMapActivity.this, GpsService.class), gpsConection, 0);
        //在activity执行onResume时执行mMapView.onResume（），实现地图生命周期管理
        mMapView.onResume();
        super.onResume();

    }
    @Override
    protected void onDestroy() {
        // Anything thrown here is printed, so super.onDestroy still runs.
        try {
            unbindService(gpsConection);

            //在activity执行onDestroy时执行mMapView.onDestroy（），实现地图生命周期管理
            mMapView.onDestroy();
            loactionListener=null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResulted(int requestCode, int resultCode, Intent data) {
        super.onActivityResulted(requestCode, resultCode, data);
        // Only RESULT_OK for request code 1 passes RESULT_OK on to this screen's caller and closes
        // it.
        if (RESULT_OK == resultCode){
            if (1==requestCode){
                setResult(RESULT_OK);
                finish();

            }
        }
    }
}
