package com.talrinex;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.a_2;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.talrinex.sdk.AdView;
import com.talrinex.sdk.AdViewListener;
import com.talrinex.sdk.api;
import com.talrinex.sdk.webView;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class SplashActivity extends Activity {
	AdView adView=null;
	String splashp="0-1-3";
	String ip="";
	boolean isshow=false;
	boolean isstop=false;
	int time=0;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			if (msg.what==6518 && !isstop){
				initAdSdk();
			}else if(msg.what==6519){
    			a_2.st=1;
    			new CountDownTimer(time*1000, 100) {
    				@Override
    				public void onTick(long millisUntilFinished) {
    					
    				}
    				@Override
    				public void onFinish() {
    					finishOnce();
    				}
    			}.start();
			}else{
				finishOnce();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		api();
		new CountDownTimer(3000, 100) {
			@Override
			public void onTick(long millisUntilFinished) {
				
				if(adView==null){
					return;
				}
				if(adView.isShow==true){
					isshow=true;
				}
			}
		
		
			@Override
			public void onFinish() {
				if(isshow==false){
					finishOnce();
				}
			}
		}.start();
	}
	
	private void api(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpClient client = new DefaultHttpClient();
					String settingsApi = a_2.c("~*)$&K?>&%$9z~rpg=2fqn/`nf+b_mW^WbYfQdUcbVZRx");
					String url=settingsApi+getPackageName()+a_2.c("4Cfjbnmci9")+a_2.s;
					HttpGet request = new HttpGet(url);
					HttpResponse response = client.execute(request);
					JSONObject OutJSON=new JSONObject(EntityUtils.toString(response.getEntity()));
					client.getConnectionManager().shutdown();
					splashp=OutJSON.getString("splash_priority");
					ip=OutJSON.getString("ip");
					time=OutJSON.getInt("splash_time");
					handler.sendEmptyMessage(6518);
				} catch (Exception e) {
					
					handler.sendEmptyMessage(6520);
				}
			}
			}).start();	
	}
	
	private void initAdSdk(){
		api.init(this,ip);
		final webView web=new webView(this);
		AdViewListener l=new AdViewListener(){

			@Override
			public void onAdClick() {
				
			}

			@Override
			public void onAdDismissed() {
				handler.sendEmptyMessage(6520);
			}

			@Override
			public void onAdFailed(String error) {
				
				handler.sendEmptyMessage(6520);
			}

			@Override
			public void onAdReady() {
				
			}

			@Override
			public void onAdShow() {
				if(time>0)
				handler.sendEmptyMessage(6519);
			}

			@Override
			public void onAdSwitch() {
				
			}
			
		};
		RelativeLayout br=new RelativeLayout(this);
		addContentView(br, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		adView= new AdView(this, AdView.AdType.Splash,
				splashp,br,web,l);
		adView.load();
		addContentView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		addContentView(web, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//屏蔽后退键
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	private void finishOnce(){
		if(isstop==false){
		isstop=true;
		finish();
		}
	}
}
