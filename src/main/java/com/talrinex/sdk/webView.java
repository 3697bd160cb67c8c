package com.talrinex.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class webView extends RelativeLayout {
	
	public boolean isShow = false;
	
	AdView ad;
	
	public webView(Context context) {
		super(context);
		
		ctx = context;
		bg = new View(ctx);
		bg.setBackgroundColor(0xffffffff);
		
		mytitle = new TextView(ctx);
		mytitle.setBackgroundColor(0xffffffff);
		mytitle.setTextColor(0xff000000);
		mytitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mytitle.setOnClickListener(null);
		
		myclose = new ImageView(ctx);
		myclose.setBackgroundDrawable(Utils.image(
				Utils.c("Bs%$t#!;&zui!gicevo_vc_[^fhk\\UaUfe~`]U")));
		myclose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		
		mytitle.setId(9876);
		
		line = new ImageView(ctx);
		line.setBackgroundColor(0xff000000);
		line.setId(9879);
	}

	Context ctx;
	View bg;
	WebView mywebview;
	TextView mytitle;
	ImageView myclose;
	ImageView line;

	void close() {
		isShow = false;
		mywebview.destroy();
		removeAllViews();
		ad.close();
	}
	
	public void show(AdView ad, String url, String title) {

		this.ad = ad;
		
		
		mywebview = new WebView(ctx);

		mywebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mywebview.getSettings().setUseWideViewPort(true);
		mywebview.getSettings().setLoadWithOverviewMode(true);
		mywebview.getSettings().setAllowFileAccess(true);
		mywebview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		mywebview.getSettings().setAppCacheEnabled(true);
		mywebview.getSettings().setLoadsImagesAutomatically(true);
		mywebview.getSettings().setDomStorageEnabled(true);
		mywebview.getSettings().setDatabaseEnabled(true);
		mywebview.getSettings().setBuiltInZoomControls(false);
		mywebview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		mywebview.getSettings().setBlockNetworkImage(true);
		mywebview.getSettings().setJavaScriptEnabled(true);
		
		mywebview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					view.getSettings().setBlockNetworkImage(false);
				}
			}
		});
		
		mywebview.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				if (url.startsWith("http:") || url.startsWith("https:")) {
					return false;
				}

				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					ctx.startActivity(intent);
				} catch (Exception e) {
				}

				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

			}

		});
		
		mywebview.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
					if ((keyCode == KeyEvent.KEYCODE_BACK)) {
						if (mywebview.canGoBack()) {
							mywebview.goBack();
						} else {
							close();
						}
						return true;
					}
				}
				return false;
			}

		});
		
		
		mywebview.requestFocus();

		mywebview.loadUrl(url);

		if (title == null || title.equalsIgnoreCase("null")
				|| title.equalsIgnoreCase("")) {
			title = "广告推广";
		}
		
		mytitle.setText(title);
		
		update();
	}
	
	
	void update() {
		
		isShow = true;
		
		int ww = ctx.getResources().getDisplayMetrics().widthPixels;
		if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			ww = ctx.getResources().getDisplayMetrics().heightPixels;
		}
		ww =  ww / 16;
		LayoutParams param = new LayoutParams(ww, ww);
		param.setMargins(ww / 2, ww / 2, 0, 0);

		LayoutParams titleparam = new LayoutParams(ctx.getResources().getDisplayMetrics().widthPixels - ww / 2 * 4, ww / 2 * 4);
		titleparam.setMargins(ww / 2 * 4, 0, 0, 0);

		LayoutParams lineparam = new LayoutParams(LayoutParams.FILL_PARENT, 1);
		lineparam.addRule(RelativeLayout.BELOW, mytitle.getId());

		LayoutParams adparam = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		adparam.addRule(RelativeLayout.BELOW, line.getId());

		try {
			this.removeAllViews();
			this.addView(bg, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			this.addView(myclose, param);
			this.addView(mytitle, titleparam);
			this.addView(line, lineparam);
			this.addView(mywebview, adparam);
		} catch (IllegalStateException e) {
		}
	}
}
