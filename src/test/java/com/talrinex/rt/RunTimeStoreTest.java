package com.talrinex.rt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talrinex.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppRunner.class)
public class RunTimeStoreTest {
	@Test
	public void runMarksTheRunAndKeepsItsTime() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		RunTimeStore.putLastRunTime(ctx, 42L);
		assertEquals(42L, RunTimeStore.getLastRunTime(ctx));
		long before = System.currentTimeMillis();
		RunTimeStore.Run(ctx);
		for (int i = 0; i < 100 && RunTimeStore.getLastRunTime(null) == 42L; i++)
			Thread.sleep(20);
		assertTrue(RunTimeStore.lastThreadid != Thread.currentThread().getId() && RunTimeStore.lastThreadid > 0);
		assertTrue(RunTimeStore.getLastRunTime(null) >= before);
	}
}
