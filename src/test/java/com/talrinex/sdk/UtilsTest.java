package com.talrinex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.a_2;

import com.talrinex.AppRunner;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.Servers;

@RunWith(AppRunner.class)
public class UtilsTest {
	@Test
	public void decodesTheProjectsStrings() {
		assertEquals("https://www.pujia8.com/api/get_games_setting/", a_2.c("~*)$&K?>&%$9z~rpg=2fqn/`nf+b_mW^WbYfQdUcbVZRx"));
		assertEquals("/?channel=", a_2.c("4Cfjbnmci9"));
		assertEquals("http://api.uniplayad.com/phone/agent.php", Utils.c("|('\"J>=n|t8~vpvqe|ce.bmj+kbhf\\%V[X`e}_V]"));
		assertEquals("https://api.w.inmobi.cn/showad/v3", Utils.c("x$#} E98iwo3{1komn`f*^h(k_elUW!g#"));
		assertEquals("1492193499584", Utils.c("79=53:337613."));
		assertEquals("com.pujia8.com", Utils.c("jur2swki`6+_jg"));
		assertEquals("/assets/zplayad_btn_web_close_lass.png", Utils.c("Bs%$t#!;&zui!gicevo_vc_[^fhk\\UaUfe~`]U"));
	}

	@Test
	public void digestsAreLowerCaseHex() {
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Utils.encryptToSHA("abc"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Utils.encryptToMD5("abc"));
	}

	@Test
	public void unicodeEscapesBecomeCharacters() {
		assertEquals("广告=ab\\u00", Utils.unicode2String("\\u5e7f\\u544a\\u003dab\\u00"));
	}

	@Test
	public void followsRedirectsToTheServedFile() throws Exception {
		Servers.start();
		assertEquals("com.a.apk", Utils.getReallyFileName("http://api.dyd.com/go/com.a"));
		assertEquals("1_2x3.png", Utils.getReallyFileName("http://api.dyd.com/img/1_2x3.png?x=/y"));
		assertTrue(Utils.isApk("https://www.pujia8.com/go/com.a"));
		assertFalse(Utils.isApk("https://www.pujia8.com/page/1"));
	}

	@Test(timeout = 20000)
	public void aFailedDownloadFreesItsConnection() throws Exception {
		Servers.start();
		File dir = RuntimeEnvironment.getApplication().getCacheDir(), file = new File(dir, "file");
		file.createNewFile();
		for (int i = 0; i < 3; i++)	//a file where its folder should be; the pool holds two connections a host
			assertFalse(Utils.download(null, "http://api.dyd.com/apk/a", new File(file, "a.apk").getPath()));
		assertTrue(Utils.download(null, "http://api.dyd.com/apk/a", new File(dir, "a.apk").getPath()));
	}
}
