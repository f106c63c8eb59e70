/*
 * Wraps android.util.Log so that messages go out only when the App's develop type is not 2, using
 * the caller's class simple name as the tag. Each method casts the context's application context
 * to App, so it depends on that class. A null context writes nothing.
 */
package com.jalmezo.service.utils;

import android.content.Context;
import android.util.Log;

import com.jalmezo.service.App;

public class MyLog {

	private static final int ENVIRONMENT = 2;

	public static void e(Context mContext, String msg) {
		if (mContext != null) {
			App app = (App) mContext.getApplicationContext();
			if (app.getkDevelopType() != ENVIRONMENT) {
				Log.e(mContext.getClass().getSimpleName().toString(), msg);
			}
		}
	}

	public static void d(Context mContext, String msg) {
		if (mContext != null) {
			App app = (App) mContext.getApplicationContext();
			if (app.getkDevelopType() != ENVIRONMENT) {
				Log.d(mContext.getClass().getSimpleName().toString(), msg);
			}
		}
	}

	public static void i(Context mContext, String msg) {
		if (mContext != null) {
			App app = (App) mContext.getApplicationContext();
			if (app.getkDevelopType() != ENVIRONMENT) {
				Log.i(mContext.getClass().getSimpleName().toString(), msg);
			}
		}
	}


}
