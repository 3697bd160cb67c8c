package com.talrinex.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.security.MessageDigest;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectStrategy;
import org.apache.http.impl.client.RedirectLocations;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Utils {

	static HttpClient client = null;

	//解码地址与编号: 第i个字符减去(n/2-i), 在可打印字符内循环
	public static String c(String e) {
		int k = e.length() / 2;
		char[] r = new char[e.length()];
		for (int i = 0; i < r.length; i++)
			r[i] = (char) (((e.charAt(i) - 32 - (k - i)) % 95 + 95) % 95 + 32);
		return new String(r);
	}

	public static String unicode2String(String s) {
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < s.length()) {
			if (s.startsWith("\\u", i) && i + 6 <= s.length()) {
				sb.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
				i += 6;
			} else
				sb.append(s.charAt(i++));
		}
		return sb.toString();
	}

	public static String getVer(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			return "";
		}
	}

	public static String encryptToSHA(String s) {
		return digest("SHA-1", s);
	}

	public static String encryptToMD5(String s) {
		return digest("MD5", s);
	}

	static String digest(String alg, String s) {
		try {
			StringBuffer sb = new StringBuffer();
			for (byte b : MessageDigest.getInstance(alg).digest(s.getBytes("utf-8")))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}

	public static void delayT(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	//跟随跳转, 返回最终地址与内容类型
	static String[] resolve(String url) {
		HttpContext context = new BasicHttpContext();
		try {
			HttpResponse r = getHttpClient().execute(new HttpHead(url), context);
			RedirectLocations locs = (RedirectLocations) context.getAttribute(DefaultRedirectStrategy.REDIRECT_LOCATIONS);
			if (locs != null && locs.size() > 0) {
				List<URI> all = locs.getAll();
				url = all.get(all.size() - 1).toString();
			}
			Header type = r.getFirstHeader("Content-Type");
			return new String[] { url, type == null ? "" : type.getValue() };
		} catch (Exception e) {
			return new String[] { url, "" };
		}
	}

	public static boolean isApk(String url) {
		String[] r = resolve(url);
		return r[0].toLowerCase().contains(".apk") || r[1].contains("application/vnd.android.package-archive");
	}

	public static String getReallyFileName(String url) {
		String u = resolve(url)[0];
		if (u.indexOf('?') >= 0)
			u = u.substring(0, u.indexOf('?'));
		return u.substring(u.lastIndexOf('/') + 1);
	}

	public static boolean isWifi(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	//读取类路径中的图片, 读完关闭
	static BitmapDrawable image(String path) {
		InputStream in = Utils.class.getResourceAsStream(path);
		BitmapDrawable d = new BitmapDrawable(in);
		try {
			if (in != null)	//缺图时与new BitmapDrawable(null)一样得到空图
				in.close();
		} catch (IOException e) {
		}
		return d;
	}

	public static boolean download(Context ctx, String url, String path) {
		HttpGet get = null;
		try {
			get = new HttpGet(url);
			HttpResponse r = getHttpClient().execute(get);
			if (r.getStatusLine().getStatusCode() != 200) {
				EntityUtils.consume(r.getEntity());
				return false;
			}
			File f = new File(path);
			f.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(f);
			try {
				r.getEntity().writeTo(out);
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			if (get != null)
				get.abort();	//释放连接
			return false;
		}
	}

	public static boolean doInstall(Context ctx, String apkfile) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(apkfile)), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean noinstall(Context ctx, String pkg) {
		try {
			ctx.getPackageManager().getPackageInfo(pkg, 0);
			return false;
		} catch (NameNotFoundException e) {
			return true;
		}
	}

	//提交请求, 返回的ads数组按sdk格式解析
	static ad[] ads(String url, String body, int sdk) {
		HttpPost httppost = new HttpPost(url);
		httppost.setHeader("Content-Type", "application/json");
		try {
			httppost.setEntity(new StringEntity(body, "utf-8"));
			HttpResponse httpresponse = getHttpClient().execute(httppost);
			JSONArray ads = new JSONObject(EntityUtils.toString(httpresponse.getEntity())).getJSONArray("ads");
			if (ads.length() > 0) {
				ad[] info = new ad[ads.length()];
				for (int i = 0; i < ads.length(); i++)
					info[i] = new ad(ads.getJSONObject(i), sdk);
				return info;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static synchronized HttpClient getHttpClient() {
		if (client == null)
			client = new DefaultHttpClient(new PoolingClientConnectionManager());
		return client;
	}
}
