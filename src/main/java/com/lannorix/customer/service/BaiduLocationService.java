/*
 * Keeps one shared location helper that starts a location client and stores the first fix it gets.
 * getLocationAddress builds and starts the client. The inner listener then gets the result, saves
 * it into the outer fields myCurAddress and myCurrentPoint, and stops the client. getCity and
 * getCurrentAddress read those saved fields, so they return empty strings until a fix has come in.
 */
package com.lannorix.customer.service;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;

public class BaiduLocationService {

    public static BaiduLocationService INSTANCE = null;
    /**
     * The instance is created lazily on first call. The synchronized class lock means two threads
     * starting at once still share one instance.
     */
    public static synchronized BaiduLocationService getInstance() {
        if(null == INSTANCE) {
            INSTANCE = new BaiduLocationService();
        }
        return INSTANCE;
    }

    /**
     * MyLocaonListenner is an inner class, not a static one, so it writes straight into this
     * instance's fields.
     */
    public MyLocaonListenner locationListener = new MyLocaonListenner();
    public BDLocation myCurAddress;
    private LatLng myCurrentPoint = null;
    private LocationClient client = null;
    public class MyLocaonListenner implements BDLocationListener {


    	// 接收异步返回的定位结果，参数是BDLocation类型参数。
        @Override
        public void onReceiveLocation(BDLocation location) {
			if (location != null){
				myCurAddress = location;
				myCurrentPoint = new LatLng(location.getLatitude(), location.getLongitude());
				// The client is stopped after the first non-null result. The repeat interval set
				// below therefore never yields a second update.
				stopLocation();
			}
        }
        @Override
        public void onReceivePoi(BDLocation location) {
           
        }
        
		public BDLocation getCurAddress() {
			return myCurAddress;
		}

		public LatLng getCurPoint() {
			return myCurrentPoint;
		}
        
    }

	// 获取地址信息
	public void getLocationAddress(Context ctx) {
		// An earlier client still waiting for its fix is stopped before it is replaced.
		stopLocation();
		// 定位初始化
		client = new LocationClient(ctx);
		client.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");// 设置定位结果类型
		option.setCoorType("bd09ll");// 回传百度经纬度。也可以设置'gcj02'国测局加密经纬度
		option.setScanSpan(10000);
		option.disableCache(true);
		option.setPriority(LocationClientOption.NetWorkFirst); // 设置定位优先级
		
		// The options must be set before requestLocation and start, or the client would run
		// without them.
		client.setLocOption(option);
		//调用一次定位请求
		client.requestLocation();
		client.start();
	}


    /**
     * The null check covers the first call, made before any client exists.
     */
    private void stopLocation() {
		if(null != client) {
			client.stop();
		}
    }

    public String getCity() {
        if(null != myCurAddress)
            return myCurAddress.getCity();
        return "";
    }

    /**
     * The parts are joined with no separator, so they run straight together.
     */
    public String getCurrentAddress() {
        if(myCurAddress != null)
            return  myCurAddress.getProvince() + myCurAddress.getCity()
                    + myCurAddress.getDistrict() + myCurAddress.getAddrStr();
        return "";
    }

}
