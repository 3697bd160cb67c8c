package com.talrinex.sdk;

import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ad {

	private String packageName	= null;
	private String imageUrl 	= null;
	private String linkUrl		= null;
	private String title		= null;
	private int appType			= 0;

	private List<String> showLog 	= new ArrayList<String>();
	private List<String> clickLog 	= new ArrayList<String>();

	private String downLog 		= null;
	private String installLog 	= null;
	
	private int sdk;	
	private int imgwidth;
	private int imgheight;	
	private String sdkT = null;
	
	private String html = "";
	
	String apkfile = null;
	String imgfile = null;
	
	public String html() { return this.html; }
	public int imgwidth() { return this.imgwidth; }
	public int imgheight() { return this.imgheight; }
	public int sdk() { return this.sdk; }
	public String sdkT() { return this.sdkT; }

	public String packageName() { return this.packageName; }
	public String title() { return this.title; }
	public String imageUrl() { return this.imageUrl; }
	public String linkUrl() { return this.linkUrl; }
	public int appType() { return this.appType; }
	public void setappType(int type) { this.appType = type;  }
	
	public List<String> showLog() { return this.showLog; }
	public List<String> clickLog() { return this.clickLog; }
	
	public String downLog() { return this.downLog; }
	public String installLog() { return this.installLog; }
	
	// sdk is an index into api.type and selects the response format to parse
	public ad(JSONObject info, int sdk) {
		this.sdk = sdk;

		try {
			sdkT = api.type[sdk];
			
			if(sdk == 0) {
				this.title = info.getString("title");
				this.imageUrl = info.getString("imageUrl");
				this.linkUrl = info.getString("linkUrl");
				this.appType = info.getInt("appType");
				JSONObject log = info.getJSONObject("log");
				this.showLog.add(log.getString("show"));
				this.clickLog.add(log.getString("click"));				
				this.packageName = info.getString("packageName");
				this.downLog = log.getString("down");
				this.installLog = log.getString("install");	
				info.getInt("adType");
			} else if(sdk==1) {
				this.title = info.getString("title");
				this.imageUrl = info.getString("img");
				if(this.imageUrl.equalsIgnoreCase("null")||this.imageUrl.equalsIgnoreCase("")) {
					this.imageUrl = null;
				}
				this.linkUrl = info.getString("lpg");
				this.imgwidth = info.getInt("adw");
				this.imgheight = info.getInt("adh");
				
				this.html = info.getString("html");

				JSONArray imps = info.getJSONArray("imp");
				for(int i=0;i<imps.length();i++) {
					this.showLog.add(imps.getString(i));
				}
				JSONArray clicks = info.getJSONArray("click");
				for(int i=0;i<clicks.length();i++) {
					this.clickLog.add(clicks.getString(i));
				}

				JSONObject adext = info.getJSONObject("adext");
				this.packageName = adext.getString("pkg");
				this.downLog = adext.getString("downsucc");
				this.installLog = adext.getString("installsucc");
				this.appType = 2;
				if( this.linkUrl.toLowerCase().contains(".apk")) {
					this.appType = 1;
				}
			}  else if(sdk==2) {
				String pubc = info.getString("pubContent");
				pubc = Utils.unicode2String(pubc);
							
				JSONObject pubJson = new JSONObject(new String(Base64.decode(pubc.getBytes(), Base64.NO_WRAP)));
				
				this.title = pubJson.getString("title");
				JSONObject adc = pubJson.getJSONObject("screenshots");
				this.imageUrl = adc.getString("url");
				this.imgwidth = adc.getInt("width");
				this.imgheight = adc.getInt("height");
				
				this.linkUrl = info.getString("landingPage");
				
				JSONObject event = info.getJSONObject("eventTracking");
				JSONArray e_show = event.getJSONObject("18").getJSONArray("urls");
				for(int i=0;i<e_show.length();i++) {
					this.showLog.add(e_show.getString(i));
				}
				JSONArray e_click = event.getJSONObject("8").getJSONArray("urls");
				for(int i=0;i<e_click.length();i++) {
					this.clickLog.add(e_click.getString(i));
				}

				this.appType = 2;
			} else if(sdk==3) {
				this.linkUrl = info.getString("url");
				this.title = info.getString("name");
				this.imageUrl = info.getString("img");
				
				this.packageName = info.getString("package");
				this.installLog =  Utils.c("!,+&(MA@('&;|!tri?4hsp1bph-fjnnZdcUgYVacT}-VYPS&") + api.imei + "&package=" + this.packageName;
				
				if(this.packageName!=null&&!this.packageName.equalsIgnoreCase("")) {
					this.appType = 1;
				} else {
					this.appType = 2;
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
