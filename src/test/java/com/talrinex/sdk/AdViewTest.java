package com.talrinex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrinex.AppRunner;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import standin.Servers;

@RunWith(AppRunner.class)
public class AdViewTest {
	Activity activity;
	RelativeLayout parent;
	webView web;
	final List<String> calls = new ArrayList<String>();

	AdViewListener listener = new AdViewListener() {
		public void onAdReady() { calls.add("ready"); }
		public void onAdFailed(String error) { calls.add("failed " + error); }
		public void onAdClick() { calls.add("click"); }
		public void onAdShow() { calls.add("show"); }
		public void onAdDismissed() { calls.add("dismissed"); }
		public void onAdSwitch() { calls.add("switch"); }
	};

	@Before
	public void setUp() throws Exception {
		Servers.start();
		Servers.hits.clear();
		MobclickAgent.events.clear();
		AdView.imbt = 0;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		api.init(activity, "127.0.0.1");
		parent = new RelativeLayout(activity);
		web = new webView(activity);
	}

	AdView shown(AdView.AdType type, String sdk) throws Exception {
		return shown(new AdView(activity, type, sdk, parent, web, listener));
	}

	AdView shown(AdView view) throws Exception {
		view.load();
		await("show");
		return view;
	}

	/** Drives the main looper in step with real time until the listener hears call. */
	void await(String call) throws Exception {
		for (int i = 0; i < 200 && !calls.contains(call); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
		}
		assertTrue(call + " in " + calls, calls.contains(call));
	}

	String hit(String part) throws Exception {
		for (int i = 0; i < 100; i++, Thread.sleep(50))
			for (String h : new ArrayList<String>(Servers.hits))
				if (h.contains(part))
					return h;
		throw new AssertionError(part + " not in " + Servers.hits);
	}

	void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void aFailingSourceFallsBackToTheNext() throws Exception {
		AdView.imbt = System.currentTimeMillis();	//imb asked less than a minute ago: it fails
		shown(AdView.AdType.Splash, "2:9-3");
		assertEquals("[ready, show]", calls.toString());
		assertTrue(MobclickAgent.events.contains("pj_show"));
		for (String h : Servers.hits)
			assertFalse(h, h.contains("inmobi"));
	}

	@Test
	public void eachSourceIsAskedAndItsAdShown() throws Exception {
		String[] hosts = { "http://api.dyd.com", "http://api.uniplayad.com", "https://api.w.inmobi.cn", "https://www.pujia8.com" };
		for (int sdk = 0; sdk < 4; sdk++) {
			calls.clear();
			AdView view = shown(AdView.AdType.Interstitial, "" + sdk);
			assertTrue(MobclickAgent.events.contains(api.type[sdk] + "_show"));
			hit("POST " + hosts[sdk]);
			assertTrue(view.isShow);
		}
		assertNull(new AdView(activity, AdView.AdType.Splash, "2", parent, web, listener).tryad(2));	//imb: one request a minute
	}

	@Test
	public void showsAnImageAdSizedWithCloseButtonAndFlag() throws Exception {
		AdView view = shown(AdView.AdType.Interstitial, "0");
		assertEquals(3, view.getChildCount());
		ImageView image = (ImageView) view.getChildAt(0);
		assertTrue(image.getBackground() != null);
		int w = activity.getResources().getDisplayMetrics().widthPixels;
		assertEquals((int) (w * 0.8), image.getLayoutParams().width);
		assertEquals((int) (w * 0.8 * 500 / 600), image.getLayoutParams().height);
		assertEquals(1, parent.getChildCount());
		parent.getChildAt(0).performClick();	//the interstitial's background clicks through
		await("click");
		hit("/track/click?ad=");
	}

	@Test
	public void anImageThatCannotBeShownFailsAndTheNextLoadShows() throws Exception {
		AdView view = new AdView(activity, AdView.AdType.Splash, "3", parent, web, listener);
		ReflectionHelpers.setField(view, "currentAd", view.tryad(3)[0]);
		ReflectionHelpers.setField(view, "Loading", true);	//as load() leaves it until its ad shows
		ShadowBitmapFactory.setAllowInvalidImageData(false);	//as on a phone: no bitmap from a file that is no image
		File bad = new File(activity.getCacheDir(), "bad.png");
		new FileOutputStream(bad).close();
		view.sendCmd("onAdShow", "img", bad.getPath());
		await("failed 广告展示失败");
		ShadowBitmapFactory.setAllowInvalidImageData(true);
		calls.clear();
		view.load();
		await("show");
	}

	@Test
	public void showsAnHtmlAdAndItsTrackersWithTheTime() throws Exception {
		AdView view = new AdView(activity, AdView.AdType.BannerTop, "1", parent, web, listener);
		view.setCtr(100, 15, true);
		shown(view);
		WebView html = (WebView) view.getChildAt(0);
		assertTrue(shadowOf(html).getLastLoadDataWithBaseURL().data.contains("<img src='http://api.uniplayad.com/img/"));
		assertEquals(3, view.getChildCount());
		assertTrue(hit("/track/show?ad=").matches(".*&ts=\\d+$"));
		assertTrue(MobclickAgent.events.contains("mi_show"));
		view.sendLog("http://api.uniplayad.com/gone");	//a tracker that answers 404 is asked three times
		int asked = 0;
		for (int i = 0; i < 40 && asked < 3; i++, Thread.sleep(50))
			asked = Collections.frequency(new ArrayList<String>(Servers.hits), "GET http://api.uniplayad.com/gone");
		assertEquals(3, asked);
		view.close();
	}

	@Test
	public void linkAdOpensTheLandingPageWhoseBackKeyAndCloseDismiss() throws Exception {
		AdView view = shown(AdView.AdType.Splash, "2");
		view.getChildAt(0).performClick();
		await("click");
		hit("/track/click?ad=");
		assertTrue(web.isShow);
		assertTrue(((TextView) web.findViewById(9876)).getText().toString().startsWith("imb "));
		WebView page = web.mywebview;
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("/page/"));
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "market://details?id=x"));
		assertEquals("market://details?id=x", shadowOf(activity).getNextStartedActivity().getDataString());
		shadowOf(page).pushEntryToHistory("http://api.w.inmobi.cn/page/1");
		shadowOf(page).pushEntryToHistory("http://api.w.inmobi.cn/page/2");
		View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(page, "mListenerInfo"), "mOnKeyListener");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(keys.onKey(page, KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, shadowOf(page).getGoBackInvocations());
		assertTrue(web.isShow);
		keys.onKey(page, KeyEvent.KEYCODE_BACK, back);
		assertFalse(web.isShow);
		await("dismissed");
		web.show(view, "http://api.w.inmobi.cn/page/3", "null");
		assertEquals("广告推广", ((TextView) web.findViewById(9876)).getText().toString());
	}

	@Test
	public void appAdOnWifiDownloadsInstallsAndIsFoundInstalled() throws Exception {
		network(ConnectivityManager.TYPE_WIFI);
		AdView view = shown(AdView.AdType.Splash, "0");
		view.getChildAt(0).performClick();
		await("dismissed");
		Intent install = null;
		for (int i = 0; i < 100 && install == null; i++, Thread.sleep(50))
			install = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(new File(activity.getExternalCacheDir(), "talrinex8"), apk.getParentFile());
		assertTrue(apk.length() > 0);
		hit("/track/down?ad=");
		Thread.sleep(200);
		PackageInfo pkg = new PackageInfo();
		pkg.packageName = apk.getName().replace(".apk", "");
		shadowOf(activity.getPackageManager()).installPackage(pkg);
		ReflectionHelpers.setField(view, "currentAd", view.tryad(3)[0]);	//another source's ad is shown meanwhile
		view.load();
		hit("/track/install?ad=");
		assertTrue(MobclickAgent.events.contains("dyd_install"));
		assertFalse(MobclickAgent.events.contains("pj_install"));
	}

	@Test
	public void appAdOnMobileAsksFirst() throws Exception {
		network(ConnectivityManager.TYPE_MOBILE);
		AdView view = shown(AdView.AdType.Splash, "3");
		view.getChildAt(0).performClick();
		await("click");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(view.isShow);
		view.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		await("dismissed");
		hit("GET https://www.pujia8.com/apk/");
	}

	@Test
	public void bannerSwitchesToADifferentAdAfterItsSeconds() throws Exception {
		AdView view = new AdView(activity, AdView.AdType.BannerBottom, "3", parent, web, listener);
		view.setCtr(100, 1, false);
		shown(view);
		assertEquals(2, view.getChildCount());	//no close button on banners unless setCtr asks
		Drawable first = view.getChildAt(0).getBackground();
		await("switch");
		assertEquals(2, view.getChildCount());
		assertNotSame(first, view.getChildAt(0).getBackground());
		view.destroy();
		MobclickAgent.events.clear();
		Thread.sleep(1500);
		assertFalse(MobclickAgent.events.contains("pa_s"));	//a destroyed banner switches no more
	}

	@Test
	public void closeDestroyAndListener() throws Exception {
		AdView view = shown(AdView.AdType.Interstitial, "3");
		final List<String> other = new ArrayList<String>();
		view.setListener(new AdViewListener() {
			public void onAdReady() {}
			public void onAdFailed(String error) {}
			public void onAdClick() {}
			public void onAdShow() {}
			public void onAdDismissed() { other.add("dismissed"); }
			public void onAdSwitch() {}
		});
		view.getChildAt(1).performClick();	//close button
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[dismissed]", other.toString());
		assertFalse(view.isShow);
		assertEquals(0, view.getChildCount() + parent.getChildCount());
		try {
			view.setListener(null);
			throw new AssertionError();
		} catch (IllegalArgumentException e) {
		}
		view.sendCmd("onAdDismissed");
		view.destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, other.size());
	}

	@Test
	public void deviceInfoIsSentInEachRequest() throws Exception {
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
		api.init(activity, "10.1.2.3");
		assertEquals("1.0", api.appVersion);
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", api.androidIdSha1);
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, api.sWidth);
		String[] bodies = { new dyd(activity, 4).body, new mi(activity, 4).body, new imb(activity, 4).body, new pj(activity, 4).body };
		for (String body : bodies) {
			assertTrue(body, body.contains("10.1.2.3"));
			assertTrue(body, body.contains("abc") || body.contains(api.androidIdSha1));
		}
		assertTrue(bodies[2].contains(api.locale) && bodies[2].contains(api.androidIdMd5));
	}
}
