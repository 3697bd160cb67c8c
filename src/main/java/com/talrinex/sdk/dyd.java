package com.talrinex.sdk;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

public class dyd {

	String body = null;

	ad[] info = null;
	Activity activity = null;

	public dyd(Activity act, int type) {

		activity = act;

		try {
			JSONObject body = new JSONObject();
			body.put("pkg", api.appPackage);
			body.put("ver", api.appVersion);
			body.put("adType", type);
			body.put("imei", api.imei);
			body.put("aid", api.androidId);
			body.put("mac", api.mac);
			body.put("ua", api.webua);
			body.put("net", api.net);
			body.put("sw", api.sWidth);
			body.put("sh", api.sHeight);
			body.put("ip", api.ip);
			this.body = body.toString();

		} catch (JSONException e) {
		}
	}

	public ad[] load() {
		info = Utils.ads(Utils.c("s~}xA54esk/dxb+_jg(Y[i"), this.body, 0);
		return info;
	}

}
