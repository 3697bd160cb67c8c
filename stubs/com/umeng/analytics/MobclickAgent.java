// Stand-in for Umeng's analytics SDK (com.umeng.umsdk:common is not served): records each event, one log line an event.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
	public static final List<String> events = new ArrayList<String>();

	public static synchronized void onEvent(Context ctx, String id) {
		events.add(id);
		System.out.println("umeng event: " + id);
	}
}
