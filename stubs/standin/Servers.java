// Stand-ins for the servers the app calls (pujia8's settings, ad and install API, dyd, uniplay (mi), InMobi (imb)
// and the trackers), answering on 127.0.0.1:80 and :443 for the host names in stubs/hosts. Every answer is made
// from the request; every request is recorded in hits and printed.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import android.util.Base64;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class Servers implements HttpHandler {
	public static final List<String> hits = Collections.synchronizedList(new ArrayList<String>());
	public static final Properties settings = new Properties();
	static final AtomicInteger ids = new AtomicInteger();
	static boolean started = false;

	/** Starts both servers once per JVM; the key is the build's stubs.p12, also the trust store. */
	public static synchronized void start() throws Exception {
		if (started)
			return;
		settings.load(new FileInputStream("stubs/settings.properties"));
		char[] pass = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(new FileInputStream(System.getProperty("javax.net.ssl.trustStore")), pass);
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		for (HttpServer s : new HttpServer[] { HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), https }) {
			s.createContext("/", new Servers());
			s.setExecutor(Executors.newCachedThreadPool());
			s.start();
		}
		started = true;
	}

	public void handle(HttpExchange ex) throws IOException {
		String base = (ex instanceof HttpsExchange ? "https://" : "http://") + ex.getRequestHeaders().getFirst("Host");
		String path = ex.getRequestURI().getPath();
		String hit = ex.getRequestMethod() + " " + base + ex.getRequestURI();
		hits.add(hit);
		System.out.println("stand-in: " + hit);
		String type = "application/json";
		byte[] out = new byte[0];
		int code = 200;
		try {
			JSONObject req = ex.getRequestMethod().equals("POST") ? new JSONObject(new String(ex.getRequestBody().readAllBytes(), "utf-8")) : null;
			JSONObject res = new JSONObject();
			JSONArray ads = new JSONArray();
			res.put("ads", ads);
			if (path.startsWith("/api/get_games_setting/")) {
				String pkg = path.split("/")[3];
				if (settings.getProperty(pkg + ".splash_priority") == null)
					code = 404;
				res = new JSONObject().put("splash_priority", settings.getProperty(pkg + ".splash_priority"))
						.put("splash_time", Integer.parseInt(settings.getProperty(pkg + ".splash_time", "0")))
						.put("ip", ex.getRemoteAddress().getAddress().getHostAddress());
			} else if (path.equals("/ads")) {	// dyd: an app ad and a link ad, sized by the ad kind
				int kind = req.getInt("adType");
				for (int i = 0; i < 2; i++) {
					int n = ids.incrementAndGet();
					String pkg = i == 0 ? "com.dyd.game" + n : "";
					ads.put(new JSONObject().put("title", "dyd " + n).put("imageUrl", image(base, n, size(kind)))
							.put("linkUrl", link(base, n, pkg)).put("appType", i + 1).put("packageName", pkg).put("adType", kind)
							.put("log", new JSONObject().put("show", track(base, "show", n) + "&ts=$TS").put("click", track(base, "click", n))
									.put("down", track(base, "down", n)).put("install", track(base, "install", n))));
				}
			} else if (path.equals("/api/get_ads/")) {	// pj: an app ad and a link ad, sized by the ad kind
				for (int i = 0; i < 2; i++) {
					int n = ids.incrementAndGet();
					String pkg = i == 0 ? "com.pujia8.game" + n : "";
					ads.put(new JSONObject().put("name", "pj " + n).put("img", image(base, n, size(req.getInt("type"))))
							.put("url", link(base, n, pkg)).put("package", pkg));
				}
			} else if (path.equals("/phone/agent.php")) {	// uniplay: one ad of the asked size, HTML for banners; its link leads to an .apk
				String slot = req.getString("slotid");
				int n = ids.incrementAndGet();
				String pkg = "com.uniplay.game" + n, img = image(base, n, new int[] { req.getInt("adw"), req.getInt("adh") });
				res = new JSONObject().put("res", slot.matches("banner|interst|splash") ? 0 : 1);
				res.put("ad", new JSONObject().put("title", "mi " + n).put("img", img).put("lpg", base + "/go/" + pkg)
						.put("adw", req.getInt("adw")).put("adh", req.getInt("adh"))
						.put("html", slot.equals("banner") ? "<html><body style='margin:0'><img src='" + img + "'/></body></html>" : "")
						.put("imp", new JSONArray().put(track(base, "show", n) + "&ts=$TS")).put("click", new JSONArray().put(track(base, "click", n)))
						.put("adext", new JSONObject().put("pkg", pkg).put("downsucc", track(base, "down", n)).put("installsucc", track(base, "install", n))));
			} else if (path.equals("/showad/v3")) {	// InMobi: as many link ads as imp.ext.ads asks, sized by the app id
				String app = req.getJSONObject("app").getString("id");
				int[] size = app.equals("1492193499584") ? size(1) : app.equals("1489307376224") ? size(3) : size(4);
				for (int i = req.getJSONObject("imp").getJSONObject("ext").getInt("ads"); i > 0; i--) {
					int n = ids.incrementAndGet();
					String pub = new JSONObject().put("title", "imb " + n)
							.put("screenshots", new JSONObject().put("url", image(base, n, size)).put("width", size[0]).put("height", size[1])).toString();
					ads.put(new JSONObject().put("pubContent", Base64.encodeToString(pub.getBytes("utf-8"), Base64.NO_WRAP).replace("=", "\\u003d"))
							.put("landingPage", link(base, n, ""))
							.put("eventTracking", new JSONObject().put("18", new JSONObject().put("urls", new JSONArray().put(track(base, "show", n))))
									.put("8", new JSONObject().put("urls", new JSONArray().put(track(base, "click", n))))));
				}
			} else if (path.startsWith("/img/")) {	// a PNG of the size in its name: an oval in a colour of the ad's number
				Matcher m = Pattern.compile("(\\d+)_(\\d+)x(\\d+)\\.png$").matcher(path);
				m.find();
				BufferedImage bi = new BufferedImage(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)), BufferedImage.TYPE_INT_RGB);
				Graphics g = bi.getGraphics();
				g.setColor(Color.getHSBColor(Integer.parseInt(m.group(1)) * 0.29f, 0.35f, 0.95f));
				g.fillOval(0, 0, bi.getWidth(), bi.getHeight());
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(bi, "png", png);
				type = "image/png";
				out = png.toByteArray();
			} else if (path.startsWith("/go/")) {	// a link that leads to an .apk
				ex.getResponseHeaders().set("Location", base + "/apk/" + path.substring(4) + ".apk");
				code = 302;
			} else if (path.startsWith("/apk/")) {
				type = "application/vnd.android.package-archive";
				out = ("PK apk " + path).getBytes("utf-8");
			} else if (path.startsWith("/page/")) {
				type = "text/html; charset=utf-8";
				out = ("<html><body><h1>广告 " + path.substring(6) + "</h1><a href='market://details?id=x'>下载</a></body></html>").getBytes("utf-8");
			} else if (!path.startsWith("/track/") && !path.startsWith("/api/install_record/"))
				code = 404;
			if (type.equals("application/json"))
				out = res.toString().getBytes("utf-8");
		} catch (Exception e) {
			code = 400;
		}
		if (ex.getRequestMethod().equals("HEAD"))
			out = new byte[0];
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	static int[] size(int kind) {
		return kind == 1 || kind == 2 ? new int[] { 640, 100 } : kind == 3 ? new int[] { 600, 500 } : new int[] { 640, 960 };
	}

	static String image(String base, int n, int[] size) {
		return base + "/img/" + n + "_" + size[0] + "x" + size[1] + ".png";
	}

	static String link(String base, int n, String pkg) {
		return pkg.equals("") ? base + "/page/" + n : base + "/apk/" + pkg + ".apk";
	}

	static String track(String base, String event, int n) {
		return base + "/track/" + event + "?ad=" + n;
	}
}
