package com.talrinex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.Servers;

/** The start, not a test: mvn -q test -Dtest=Start starts the stand-ins and launches the app as a phone would. */
@RunWith(AppRunner.class)
public class Start {

	/** Builds the launcher activity of com.talrinex from its launch intent, with the stand-ins up. */
	@SuppressWarnings("unchecked")
	public static Activity launch() throws Exception {
		Servers.start();
		Context ctx = RuntimeEnvironment.getApplication();
		Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(main, intent).setup().get();
	}

	/** Drives the main looper in step with real time until the activity finishes or ms pass; returns the ms driven. */
	public static long drive(Activity activity, long ms) throws InterruptedException {
		long t = 0;
		for (; t < ms && !activity.isFinishing(); t += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
		}
		return t;
	}

	@Test
	public void start() throws Exception {
		Activity activity = launch();
		System.out.println("launched " + activity.getClass().getName());
		long t = drive(activity, 20000);
		System.out.println("analytics events: " + MobclickAgent.events);
		System.out.println(activity.isFinishing() ? "activity finished after " + t + " ms" : "activity still running after " + t + " ms");
	}
}
