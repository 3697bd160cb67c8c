package com.talrinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.Servers;

@RunWith(AppRunner.class)
public class SplashActivityTest {
	@Test
	public void showsTheAdThenFinishesAfterSplashTime() throws Exception {
		a_2.st = 0;
		Activity splash = Start.launch();
		long t = Start.drive(splash, 10000);
		assertTrue(splash.isFinishing());
		assertEquals(1, a_2.st);
		assertTrue("finished after " + t + " ms", t >= 2000);
		assertTrue(((SplashActivity) splash).adView.isShow);
	}

	@Test
	public void finishesAtOnceWithoutSettings() throws Exception {
		Servers.start();
		Object p = Servers.settings.remove("com.talrinex.splash_priority");
		try {
			Activity splash = Start.launch();
			assertTrue(Start.drive(splash, 3000) < 1000);
			assertTrue(splash.isFinishing());
		} finally {
			Servers.settings.put("com.talrinex.splash_priority", p);
		}
	}
}
