/*
 * Public static globals for the app name, key and mode, plus a helper that lets subclasses check
 * that a class name resolves. Loading the class through Class.forName also runs its static
 * initializer.
 */
package com.jm.co.shallwead.sdk.util;

/**
 * What SdkCore.init keeps of the caller: the app's name, key and mode.
 */
public abstract class SdkBase {
    public static String appName = null;
    public static String appKey = null;
    public static int appMode = 0;

    /**
     * Throws IllegalArgumentException when the named class does not load.
     */
    protected static void verifyClass(final String className) {
        try {
            Class.forName(className);
        } catch (final ClassNotFoundException exception) {
            throw new IllegalArgumentException("class not found: " + className, exception);
        }
    }
}
