/*
 * Stand-in for the reward-ad service's session, which no registry serves. It shows no ads and
 * talks to no server. It keeps the user name, logs the start, each ad-list request and each
 * purchase under the tag "TnkSession", and keeps a local point balance that starts at 0. Only a
 * test's own call to setPoint gives the balance points.
 */
package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class TnkSession {
	private static final String TAG = "TnkSession";

	private static String userName = null;
	private static int point = 0;

	private TnkSession() {
	}

	public static void setUserName(Context context, String name) {
		userName = name;
		Log.i(TAG, "setUserName " + name);
	}

	public static void applicationStarted(Context context) {
		Log.i(TAG, "applicationStarted " + userName);
	}

	public static void showAdList(Activity activity, String title) {
		Log.i(TAG, "showAdList " + title);
	}

	public static void queryPoint(Context context, boolean showProgress, ServiceCallback callback) {
		callback.onReturn(context, Integer.valueOf(point));
	}

	public static void purchaseItem(Context context, int amount, String itemId, boolean showProgress,
			ServiceCallback callback) {
		point -= amount;
		Log.i(TAG, "purchaseItem " + itemId + " " + amount);
		callback.onReturn(context, Integer.valueOf(point));
	}

	/** For tests only: the points an ad view would have earned. */
	public static void setPoint(int value) {
		point = value;
	}
}
