package com.talrinex.sdk;

import android.app.Activity;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class imb {

	String body = null;

	ad[] info = null;
	Activity activity = null;

	public imb(Activity act, int type) {

		activity = act;

		try {
			JSONObject body = new JSONObject();

			JSONObject app = new JSONObject();

			if (type == 1 || type == 2)
				app.put("id", Utils.c("79=53:337613."));
			else if(type == 3) {
				app.put("id", Utils.c("79<<517253.-."));
			} else
				app.put("id", Utils.c("79<<8768.2.03"));
			app.put("bundle", Utils.c("jur2swki`6+_jg"));

			body.put("app", app);

			JSONObject imp = new JSONObject();
			JSONObject inative = new JSONObject();
			inative.put("layout", 0);
			imp.put("native", inative);
			imp.put("secure", 0);
			imp.put("trackertype", "url_ping");
			JSONObject impext = new JSONObject();
			impext.put("ads", 3);
			imp.put("ext", impext);
			body.put("imp", imp);

			JSONObject device = new JSONObject();
			device.put("iem", api.imei);
			device.put("o1", api.androidIdSha1);

			device.put("um5", api.androidIdMd5);

			device.put("ua", api.webua);
			device.put("ip", api.ip);

			JSONObject geo = new JSONObject();
			geo.put("lat", api.lat);
			geo.put("lon", api.lon);
			geo.put("accu", api.accu);
			geo.put("type", api.geotype);

			device.put("geo", geo);
			device.put("connectiontype", api.net);
			device.put("carrier", api.carrier);

			JSONObject dext = new JSONObject();
			dext.put("locale", api.locale);
			dext.put("orientation", api.orientation);

			device.put("ext", dext);

			body.put("device", device);

			JSONObject ext = new JSONObject();
			ext.put("responseformat", "json");
			body.put("ext", ext);

			this.body = body.toString();

		} catch (JSONException e) {
		}
	}

	public ad[] load() {

		info = null;

		HttpPost httppost = new HttpPost(Utils.c("x$#} E98iwo3{1komn`f*^h(k_elUW!g#"));
		httppost.setHeader("Content-Type", "application/json");
		httppost.addHeader("User-Agent", api.webua);
		try {

			httppost.setEntity(new StringEntity(this.body, "utf-8"));

			HttpResponse httpresponse = Utils.getHttpClient().execute(httppost);
			String content = EntityUtils.toString(httpresponse.getEntity());

			JSONObject jsonobj = new JSONObject(content);
			JSONArray ads = jsonobj.getJSONArray("ads");
			
			if(ads.length()>0) {

				info = new ad[ads.length()];
				for(int i=0;i<ads.length();i++) {
					info[i] = new ad(ads.getJSONObject(i), 2);
				}
				
			}

		} catch (Exception e) {
			e.printStackTrace();
			info = null;
		}
		return info;
	}

}
