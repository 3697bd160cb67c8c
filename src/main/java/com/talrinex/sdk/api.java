package com.talrinex.sdk;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class api {

	static String imei = null;
	static String imsi = null;

	static String opt = null;
	static int net = 0;
	static int orientation = 0;
	static String mac = null;
	static String ua = null;
	static String carrier = null;

	static double lat = 0;
	static double lon = 0;
	static int accu = 0;
	static int geotype = 1;
	static String locale = null;

	static int sWidth = 0;
	static int sHeight = 0;
	
	static String ip = null;
	
	static String webua = null;

	static String appVersion = null;
	static String appPackage = null;

	static String androidId = null;
	static String androidIdSha1 = null;
	static String androidIdMd5 = null;

	static String brand = Build.BRAND;
	static String model = Build.MODEL;
	static String osVersion = Build.VERSION.RELEASE;
	static String[] type = {"dyd","mi","imb","pj"};

	public static void init(Context ctx, String Ip) {

		appVersion = Utils.getVer(ctx);
		appPackage = ctx.getPackageName();

		androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		androidIdSha1 = Utils.encryptToSHA(androidId);
		androidIdMd5 = Utils.encryptToMD5(androidId);

		sWidth = ctx.getResources().getDisplayMetrics().widthPixels;
		sHeight = ctx.getResources().getDisplayMetrics().heightPixels;

		ip = Ip;
		orientation = ctx.getResources().getConfiguration().orientation;
		
		try {

			TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephonyManager.getDeviceId();
			imsi = telephonyManager.getSubscriberId();
			opt = telephonyManager.getNetworkOperator();
			net = telephonyManager.getNetworkType();

			WifiManager wifiMng = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMng.getConnectionInfo();
			mac = wifiInfo.getMacAddress();

			ua = telephonyManager.getMmsUserAgent();
			carrier = telephonyManager.getSimOperatorName();

			LocationManager locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
			String provider = LocationManager.GPS_PROVIDER;
			if (locationManager.getLastKnownLocation(provider) == null) {
				provider = LocationManager.NETWORK_PROVIDER;
				geotype = 2;
			}

			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null) {
				lat = location.getLatitude();
				lon = location.getLongitude();
				accu = (int) location.getAccuracy();
			}

		} catch (SecurityException e) {
		} catch (NoSuchMethodError e) {
		}
		
		{

			WebView webview;
			webview = new WebView(ctx);
			webview.layout(0, 0, 0, 0);
			WebSettings settings = webview.getSettings();
			webua = settings.getUserAgentString();
			webview.destroy();
		}
		
		locale = ctx.getResources().getConfiguration().locale.toString();
	}

}
