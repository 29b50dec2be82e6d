/*
 * Single callback through which the SDK obtains an Android Context from the hosting app.
 */
package com.jm.co.shallwead.sdk.core;

import android.content.Context;

/**
 * The caller's side of the SDK: the app hands one to SdkCore.init, and the SDK reaches the app's
 * context through it.
 */
public interface AppHost {
    Context getContext();
}
