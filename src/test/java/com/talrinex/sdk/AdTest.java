package com.talrinex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import com.talrinex.AppRunner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class AdTest {
	@Test
	public void readsDyd() throws Exception {
		ad a = new ad(new JSONObject("{title:t,imageUrl:'http://i/a.png',linkUrl:'http://l',appType:1,packageName:p,adType:4,"
				+ "log:{show:s,click:c,down:d,install:i}}"), 0);
		assertEquals("dyd", a.sdkT());
		assertEquals("http://i/a.png", a.imageUrl());
		assertEquals(1, a.appType());
		assertEquals("[s]", a.showLog().toString());
		assertEquals("[c]", a.clickLog().toString());
		assertEquals("d", a.downLog());
		assertEquals("i", a.installLog());
	}

	@Test
	public void readsMiAsAppWhenItsLinkIsAnApk() throws Exception {
		String mi = "{title:t,img:%s,lpg:'%s',adw:640,adh:100,html:'<b>x</b>',imp:[s1,s2],click:[c],adext:{pkg:p,downsucc:d,installsucc:i}}";
		ad app = new ad(new JSONObject(String.format(mi, "'http://i/a.png'", "http://l/x.APK")), 1);
		assertEquals(1, app.appType());
		assertEquals("<b>x</b>", app.html());
		assertEquals(100, app.imgheight());
		assertEquals("[s1, s2]", app.showLog().toString());
		assertEquals("p", app.packageName());
		ad link = new ad(new JSONObject(String.format(mi, "'null'", "http://l/page")), 1);
		assertEquals(2, link.appType());
		assertNull(link.imageUrl());
	}

	@Test
	public void readsImbsEncodedContent() throws Exception {
		String pub = Base64.encodeToString("{title:'广告',screenshots:{url:'http://i/b.png',width:320,height:50}}".getBytes("utf-8"), Base64.NO_WRAP);
		JSONObject info = new JSONObject("{landingPage:'http://l',eventTracking:{'18':{urls:[s]},'8':{urls:[c]}}}");
		info.put("pubContent", pub.replace("=", "\\u003d"));
		ad a = new ad(info, 2);
		assertEquals("广告", a.title());
		assertEquals("http://i/b.png", a.imageUrl());
		assertEquals(320, a.imgwidth());
		assertEquals(2, a.appType());
		assertEquals("[s]", a.showLog().toString());
		assertEquals("[c]", a.clickLog().toString());
	}

	@Test
	public void readsPjWithItsInstallRecord() throws Exception {
		api.imei = "86";
		ad app = new ad(new JSONObject("{url:'http://l/a.apk',name:n,img:'http://i/c.png',package:'com.x'}"), 3);
		assertEquals(1, app.appType());
		assertEquals("https://www.pujia8.com/api/install_record/?imei=86&package=com.x", app.installLog());
		assertEquals(2, new ad(new JSONObject("{url:'http://l',name:n,img:'http://i/c.png',package:''}"), 3).appType());
	}
}
