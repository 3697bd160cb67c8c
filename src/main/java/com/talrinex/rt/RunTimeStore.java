package com.talrinex.rt;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

public class RunTimeStore {
    public static Long lastThreadid = -1L;
    private static final String RunGPTimeKey = "KRPT";
    public static Context mctx=null;
    public static void Init(Context mycontext) {
		mctx=mycontext;
		
    }
    public static void Run(Context mycontext) {
    	mctx=mycontext;
        new Thread(new Runnable() {
            @Override
            public void run() {
				lastThreadid = Thread.currentThread().getId();
				putLastRunTime(mctx, System.currentTimeMillis());
            }
        }).start();
    }

    public static void Do(Context mycontext, Intent intent) {
        mctx=mycontext;
    }

    public static synchronized long getLastRunTime(Context context) {
        long rst = 0L;
		try{
		if (context != null) {
       } else if (mctx != null) {
            context = mctx;
        }
        rst = PreferenceManager.getDefaultSharedPreferences(context).getLong(RunGPTimeKey, 0L);
		}catch (NullPointerException npe){	
        }        
        return rst;
    }

    public static synchronized void putLastRunTime(Context context, long crtTime) {
		try{
        if (context != null) {
        } else if (mctx != null) {
            context = mctx;
        }

        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putLong(RunGPTimeKey, crtTime)
                .commit();
				}catch(NullPointerException npe){		
						
        }        
    }    
}
