/*
 * Runs the Baidu location client as a sticky Android service, polling every 3 s at first and every
 * 5 minutes from the third fix on. Each fix reaching onReceiveLocation goes to an optional
 * external listener. It is then cached in fields, with latitude, longitude and address kept in
 * shared preferences, and saved as the single AppLocation row with app id "1000". From the third
 * fix on, it is also uploaded when a service-type user is logged in and the position has moved.
 * Bound clients reach the instance through GpsBinder. startTaskWhichPauseBaiduLocation schedules a
 * handler message that stops the client after 5 minutes, and stopTaskWhichPauseBaiduLocation
 * cancels that message and starts the client again.
 */
package com.jalmezo.service.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jalmezo.service.App;
import com.jalmezo.service.enumerate.UserTypeEnum;
import com.jalmezo.service.model.EarthUtil;
import com.jalmezo.service.model.GpsInfo;
import com.jalmezo.service.model.Point;
import com.jalmezo.service.model.db.AppLocation;
import com.jalmezo.service.utils.DateUtils;
import com.jalmezo.service.utils.MyLog;
import com.jalmezo.service.utils.NetworkStatusUtils;
import com.jalmezo.service.utils.ShareUtils;
import com.jalmezo.service.utils.http.MyHttpUtils;

/**
 * Service GPS 服务
 * 用百度地图实现GPS定位
 */
public class GpsService extends Service implements
        BDLocationListener {
    // 模拟服务定时重复启动
    private static final int initSeconds = 3000;          //3s
    /**
     * 300 000 ms. It serves both as the delay before the pause message and as the scan span once
     * uploads begin.
     */
    private static final int seconds = 60000 * 5;    //5分钟

    /**
     * Last position handed to the upload in sendLocation; 0.0 means nothing has been sent yet,
     * which turns off the "unchanged position" checks.
     */
    private double currentLatitude = 0.0;            // 当前经纬度 纬度
    private double currentLongitude = 0.0;            // 当前经纬度 经度

    // 百度地图
    // 百度客户端
    private LocationClient mLocationClient;
    // 纬度
    private double mLatitude;
    // 经度
    private double mLongitude;
    // 半径
    private float mRadius;

    /**
     * Filled from every fix and exposed through the getters; only address is also persisted.
     */
    private String province = "";
    private String city = "";
    private String area = "";
    private String region = "";
    private String address = "";

    private final int HANDLER_WHAT_STOP_BAIDU_LOCATION = 0x00;
    /**
     * The default constructor binds to the looper of the creating thread, which for a service is
     * the main thread. Its one message only stops the client and leaves the listener registered,
     * so startBaiduLocationClient can resume with the same client.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_WHAT_STOP_BAIDU_LOCATION:
                    try {
                        pauseBaiduLocationClient();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    // App application
    private App app = null;
    // 是否需要发送Gps
    private boolean isNeedToSendLocation = false;
    /**
     * Counts the fixes that are not uploaded. Starting at 1, the first two fixes only raise it to
     * 3, and the third fix is the first one uploaded.
     */
    private int locationCount = 1;

    //--------------------------------公共方法---------------------------------------------------

    /**
     * 循环执行任务(暂停定位功能)
     */
    public void stopTaskWhichPauseBaiduLocation() {
        // Cancels a pending pause before restarting, so a pause queued earlier cannot stop the
        // client that is just being started.
        if (handler != null && handler.hasMessages(HANDLER_WHAT_STOP_BAIDU_LOCATION)) {
            handler.removeMessages(HANDLER_WHAT_STOP_BAIDU_LOCATION);
        }

        startBaiduLocationClient();
    }

    /**
     * 循环执行任务(暂停定位功能)
     */
    public void startTaskWhichPauseBaiduLocation() {
        // Schedules only when no pause is pending, so repeated calls keep the first deadline
        // rather than stacking or postponing it.
        if (handler != null && !handler.hasMessages(HANDLER_WHAT_STOP_BAIDU_LOCATION)) {
            handler.sendEmptyMessageDelayed(HANDLER_WHAT_STOP_BAIDU_LOCATION, seconds);
        }
    }

    // ---------------------------------重载方法-----------------------------------------


    @Override
    public void onCreate() {
        super.onCreate();
        app = (App) getApplicationContext();
        // Flag on the Application that other code can read to know this service is alive;
        // onDestroy clears it.
        app.GpsRunning = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startBaiduLocationClient();
        // The system recreates the service after it is killed; the intent may then be null, which
        // is harmless because it is not read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        stopBaiduLocationClient();
        app.GpsRunning = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Each bind gets a new binder, but every binder returns this same service instance.
        return new GpsBinder();
    }

    //---------------------------------百度地图---------------------------

    // 初始化BaiduLocationClient
    private void initBaiduLocation() {
        // The client is built lazily. stopBaiduLocationClient nulls it, so the next start builds a
        // fresh client with the 3-s span.
        if (mLocationClient == null) {
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 高精度
            option.setCoorType("bd09ll");             // 设置返回值的坐标类型,天安门:116.402354,39.908833
            option.setScanSpan(initSeconds);          // 设置发起定位请求的间隔时间为3000ms
            option.setIsNeedAddress(true);            // 设置定位结果包含地址信息
            mLocationClient = new LocationClient(getApplicationContext());
            mLocationClient.setLocOption(option);
            mLocationClient.registerLocationListener(this);   //注册监听函数
        }
    }

    /**
     * 开始查询位置
     */
    public void startBaiduLocationClient() {
        initBaiduLocation();
        if (!mLocationClient.isStarted()) {
            // onReceiveLocation may have raised the span to 5 minutes; it is reset here so a fresh
            // start polls fast again.
            mLocationClient.getLocOption().setScanSpan(initSeconds); // 3s
            mLocationClient.start();
        }
    }

    /**
     * 暂停查询位置
     */
    public void pauseBaiduLocationClient() {
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    /**
     * 重启查询位置
     */
    public void restartBaiduLocationClient() {
        // Starting the count at 0 means three fixes (0→1, 1→2, 2→3) are skipped and the fourth is
        // the first uploaded.
        locationCount = 0;
        isNeedToSendLocation = false;

        startBaiduLocationClient();
        // Asks for an immediate fix instead of waiting for the next scan interval.
        mLocationClient.requestLocation();
    }

    /**
     *主动请求定位一次
     */
    public void requestLocation(){
        // Needs a client that exists, i.e. a start or restart since the last
        // stopBaiduLocationClient.
        mLocationClient.requestLocation();
    }

    /**
     * 停止定位服务
     */
    public void stopBaiduLocationClient() {
        // Besides stopping, this resets the skip counter and drops the client, so the next start
        // rebuilds it via initBaiduLocation.
        pauseBaiduLocationClient();
        locationCount = 1;
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient = null;
        }
    }

    public static double getLatitude() {
        // Reads and parses the stored string; Double.MIN_VALUE (the smallest positive double) is
        // mapped to 0.0, and any other value, including a stored "0", is returned as parsed.
        return getDBLatitude() == Double.MIN_VALUE ? 0.0 : getDBLatitude();
    }

    private static double getDBLatitude() {
        // Falls back to "0" when the key is absent. Values written here come from
        // String.valueOf(double) or the literal "0", so parsing succeeds.
        String strLatitude = ShareUtils.getInstance().resetShare().getString("mLatitude", "0");
        return Double.parseDouble(strLatitude);
    }

    private static String getDBAddress() {
        // Returns the string "0" when no address has been stored yet.
        String address = ShareUtils.getInstance().resetShare().getString("address", "0");
        return address;
    }

    private static void setDBAddress(String address) {
        ShareUtils.getInstance().resetShare().set("address", address);
    }

    public static double getLongitude() {
        return getDBLongitude() == Double.MIN_VALUE ? 0.0 : getDBLongitude();
    }

    private static double getDBLongitude() {
        String strLongitude = ShareUtils.getInstance().resetShare().getString("mLongitude", "0");
        return Double.parseDouble(strLongitude);
    }

    /**
     * Both coordinates must be strictly positive, so a cleared position (0,0) and any negative
     * coordinate both count as having no position.
     */
    public static boolean hasPosition() {
        return GpsService.getLatitude() > 0 && GpsService.getLongitude() > 0;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getRegion() {
        return region;
    }

    public float getRadius() {
        return mRadius;
    }

    public static String getAddress(){
        return getDBAddress();
    }

    //---------------------------- 回调百度服务 -----------------------------
    @Override
    public void onReceiveLocation(BDLocation location) {
        // The listener sees every callback, including null locations and fixes later rejected
        // below, before any filtering happens.
        onLocationCallBack(location);
        if (null == location)
            return;

        // Without the Application object nothing can be saved, so the stored position is cleared
        // and the fix is dropped.
        if (app == null) {
            clearPositionInMemory();
            return;
        } else {
            // 前几次定位不上传, 之后上传并将定位间隔调整为5分钟
            if (locationCount < 3) {
                locationCount++;
                isNeedToSendLocation = false;
            } else {
                isNeedToSendLocation = true;
                // From here on this requests the 5-minute scan span on the client's option;
                // startBaiduLocationClient sets it back to 3 s.
                mLocationClient.getLocOption().setScanSpan(seconds);
            }
        }

        mRadius = location.getRadius(); // 范围
        mLatitude = location.getLatitude(); //  纬度
        mLongitude = location.getLongitude();  //  经度
        province = location.getProvince(); // 省 (百度地图)
        city = location.getCity(); // 市 (百度地图)
        area = location.getDistrict(); // 区域 (百度地图)
        region = location.getStreet(); //街道 (百度地图)
        address = location.getAddrStr(); // 原生地图地址
        // The address is persisted before the coordinate check, so a fix with zero coordinates
        // still replaces the stored address.
        setDBAddress(address);

        // A zero in either coordinate is treated as no fix. The stored position is cleared, and
        // both the database write and the upload are skipped.
        if (mLatitude == 0 || mLongitude == 0) {
            clearPositionInMemory();
            return;
        } else {
            savePositionInMemory();

        }

        // 保存位置到sqlite
        if (app.getBusinessDb() == null) {
            return;
        }

        // Only one location row is kept, under app id "1000". It is inserted with createOn the
        // first time and updated with modifyOn afterwards.
        AppLocation appLocation = AppLocation.single(app.getBusinessDb(), "1000");

        boolean isInsert = false;
        if (appLocation == null) {
            isInsert = true;
            appLocation = new AppLocation();
            appLocation.setAppId("1000");
            appLocation.setCreateOn(DateUtils.getCurrentTimestamp());
        } else {
            appLocation.setModifyOn(DateUtils.getCurrentTimestamp());
        }

        appLocation.setLatitude(mLatitude);
        appLocation.setLongitude(mLongitude);

        if (isInsert) {
            app.getBusinessDb().save(appLocation);
        } else {
            app.getBusinessDb().update(appLocation);
        }

        // Reached only after the initial fixes counted by locationCount have passed.
        if (isNeedToSendLocation) {
            sendLocation();
        }
    }

    /**
     * 保存内存位置(Gps)
     */
    private void savePositionInMemory() {
        // Coordinates are stored as strings so getDBLatitude and getDBLongitude can parse them
        // back.
        ShareUtils.getInstance().resetShare()
                .set("mLatitude", String.valueOf(mLatitude))
                .set("mLongitude", String.valueOf(mLongitude))
                .commit();
    }

    public void clearPositionInMemory() {
        ShareUtils.getInstance().resetShare()
                .set("mLatitude", "0")
                .set("mLongitude", "0")
                .commit();
    }

    //---------------------sendLocation-------------------------------
    private void sendLocation() {
        // Logs the coordinates read back from preferences, which savePositionInMemory has just
        // written from this fix.
        MyLog.i(this, "sendLocation mLatitude:" + getLatitude() + "--mLongitude:" + getLongitude());
        // 1,已联网
        // 2,userInfo存在
        // 3,登录用户为服务人员.(无需将公共单位和生产厂家位置上传)
        // 4,登录状态
        // 5,获取位置信息成功
        if (NetworkStatusUtils.isConnected(this) && app.getUserInfo() != null
                && app.getUserInfo().getUserType() == UserTypeEnum.Service
                && app.getUserInfo().isLogin()
                && mLatitude != 0
                && mLongitude != 0)
        {
            // 与上一次查到的位置进行比较,注意精度
            if (currentLatitude != 0 && currentLongitude != 0) {
                // An identical position is skipped, and so is one whose EarthUtil.GetDistance to
                // the last sent position is below 1.
                if (currentLatitude == mLatitude && currentLongitude == mLongitude) {
                    return;
                }

                // 与上一次查到的位置比较, 距离小于1时不上传
                if (EarthUtil.GetDistance(new Point(mLatitude, mLongitude), new Point(currentLatitude, currentLongitude)) < 1) {
                    return;
                }
            }

            //保存当前Gps位置
            currentLatitude = mLatitude;
            // The reference position is updated before the request is sent and no response
            // callback is given, so later fixes are compared with this one even if the upload
            // fails.
            currentLongitude = mLongitude;

            GpsInfo gpsInfo = new GpsInfo();
            gpsInfo.setUserType(app.getUserInfo().getUserType());
            gpsInfo.setEmployeeID(app.getUserInfo().getUserId());
            gpsInfo.setLatitude(mLatitude);
            gpsInfo.setLongitude(mLongitude);

            //提交线上
            MyHttpUtils.getInstance().sendGpsLocation(this, gpsInfo, null);
        }
    }

    //---------------------面向外部服务内部类-------------------------------
    /**
     * 获取GpsService对象
     */
    public class GpsBinder extends Binder {
        /**
         * Returns the outer instance, so a bound client calls the service's public methods
         * directly.
         */
        public GpsService getGpsService() {
            return GpsService.this;
        }
    }

    //---------------------与外部服务通信实现类-------------------------------
    /**
     * 提供外部接口 (获取Gps Loaction)
     */
    private OnLoactionListener loactionListener = null;

    public void setOnLoactionListener(OnLoactionListener loactionListener) {
        // Only one listener is held; a new call replaces it and null removes it.
        this.loactionListener = loactionListener;
    }

    private void onLocationCallBack(BDLocation loaction) {
        if (loactionListener != null) {
            loactionListener.onReceiveLocation(loaction);
        }
    }

    /**
     * 接口, 外部服务通信
     */
    public interface OnLoactionListener {
        /**
         * Receives the raw Baidu result, which may be null or carry zero coordinates.
         */
        void onReceiveLocation(BDLocation loacation);
    }



}
