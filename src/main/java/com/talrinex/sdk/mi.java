package com.talrinex.sdk;

import android.app.Activity;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class mi {


	String body = null;
	
	ad[] info = null;
	Activity activity = null;
	
	public mi(Activity act, int type) {
		
		activity = act;
		
		try {
			JSONObject body = new JSONObject();

			JSONObject app = new JSONObject();
			app.put("pkg", api.appPackage);
			app.put("an", "示例应用");
			app.put("ver", api.appVersion);
			body.put("app", app);

			JSONObject device = new JSONObject();
			device.put("ime", api.imei);
			device.put("plt", 1);
			device.put("ov", api.osVersion);
			device.put("swidth", api.sWidth);
			device.put("sheight", api.sHeight);
			device.put("mdl", api.model);
			device.put("brd", api.brand);
			device.put("aid", api.androidId);
			device.put("net", api.net);
			device.put("opt", api.opt);
			device.put("mac", api.mac);
			device.put("ua", api.ua);

			body.put("device", device);
			
			if(type==1||type==2) {
				body.put("appid", 100000001);
				body.put("slotid", "banner");
				body.put("adw", 640);
				body.put("adh", 100);
			} else if(type==3){
				body.put("appid", 100000002);
				body.put("slotid", "interst");
				body.put("adw", 600);
				body.put("adh", 500);
			} else if(type==4) {
				body.put("appid", 100000003);
				body.put("slotid", "splash");
				body.put("adw", 640);
				body.put("adh", 960);
			}
			
			
			body.put("ip", api.ip);
			this.body = body.toString();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public ad[] load() {
		
		info = null;
		
		HttpPost httppost = new HttpPost(Utils.c("|('\"J>=n|t8~vpvqe|ce.bmj+kbhf\\%V[X`e}_V]"));
		try {
			
			httppost.setEntity(new StringEntity(this.body, "utf-8"));
			
			HttpResponse httpresponse = Utils.getHttpClient().execute(httppost);
			String content = EntityUtils.toString(httpresponse.getEntity());

			JSONObject jsonobj = new JSONObject(content);
			if(jsonobj.getInt("res")==0) {
				info = new ad[1];
				info[0] = new ad(jsonobj.getJSONObject("ad"), 1);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			info = null;
		}
		return info;
	}
	
}
