/*
 * Runs a location lookup each time the service is started: it rebuilds the location client and
 * asks for one fix with an address. The listener stores longitude, latitude and address as strings
 * in the service's fields and passes them to sendGPSInfo. onStartCommand also forwards whatever
 * those fields still hold from an earlier fix.
 */
package com.selrilia.angelschool.study.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocalService extends Service {
	// 定位相关
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	private String locations = "";
	private String longitude = "";// 经度
	private String latitude = "";// 纬度
	private Intent intent;
	private int business;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// The null check lets onDestroy run even if no start command ever created a client.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
			mLocationClient = null;
		}
		super.onDestroy();
	}

	@Override
	public synchronized int onStartCommand(Intent intent, int flags, int startId) {
		this.intent = intent;
		if (intent != null) {
			// Defaults to 1 when the start intent carries no business extra.
			business = intent.getIntExtra("business", 1);
			getLocation();
			if (!"".equals(latitude) && !"".equals(locations)
					&& !"".equals(longitude))
				sendGPSInfo(locations, longitude, latitude);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private int close_count = 0;

	/**
	 * 获取定位信息
	 */
	public void getLocation() {
		// A client from a previous start is detached and stopped first, so only one client and
		// listener registration stay active.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
		}
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(false);
		option.setCoorType("bd09ll");
		option.setProdName("studyPad");
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		mLocationClient.requestLocation();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onConnectHotSpotMessage(String message, int code) {
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				longitude = "" + location.getLongitude();
				latitude = "" + location.getLatitude();
				// String concatenation turns a null address into the text "null", so the emptiness
				// check below still passes in that case.
				locations = "" + location.getAddrStr();
				if (!"".equals(longitude) && !"".equals(latitude)
						&& !"".equals(locations))
					sendGPSInfo(locations, longitude, latitude);
			}
		}

	}

	private void sendGPSInfo(String addr, String longitude, String latitude) {
		if (business == 1 || business != 2) {
		}
	}

}
