/*
 * Stand-in for the callback type of the reward-ad SDK, which no registry serves. See TnkSession.
 */
package com.tnkfactory.ad;

import android.content.Context;

public interface ServiceCallback {
	void onReturn(Context context, Object result);
}
