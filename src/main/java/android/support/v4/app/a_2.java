package android.support.v4.app;

import com.talrinex.sdk.Utils;

public class a_2 {
	public static String s = "pujia8";	//渠道
	public static int st = 0;	//开机广告已展示且计时中为1

	public static String c(String e) {
		return Utils.c(e);
	}
}
