/*
 * Renders a Throwable's printStackTrace output, causes included, into a String instead of standard
 * error.
 */
package com.jm.co.shallwead.sdk.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class StackTraces {
    private StackTraces() {
    }

    public static String getStackTrace(final Throwable error) {
        StringWriter writer = new StringWriter();
        error.printStackTrace(new PrintWriter(writer, true));
        return writer.toString();
    }
}
