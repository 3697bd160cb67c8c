package com.talrinex.sdk;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

public class pj {

	String body = null;

	ad[] info = null;
	Activity activity = null;

	public pj(Activity act, int type) {

		activity = act;

		try {
			JSONObject body = new JSONObject();
			body.put("package", api.appPackage);
			body.put("version", api.appVersion);
			body.put("type", type);
			body.put("imei", api.imei);
			body.put("aid", api.androidId);
			body.put("brand", api.brand);
			body.put("model", api.model);
			body.put("os", api.osVersion);
			body.put("orientation", api.orientation);
			body.put("ip", api.ip);
			this.body = body.toString();

		} catch (JSONException e) {
		}
	}

	public ad[] load() {
		info = Utils.ads(Utils.c("y%$~!F:9! ~4uymkb8-ali*[ia&]ZhRSUc}"), this.body, 3);
		return info;
	}

}
