/*
 * Static holder for the options array applied last. apply and getCurrent both clone the array, so
 * callers can't swap its slots, and a null argument becomes an empty array.
 */
package com.jm.co.shallwead.sdk.protocol;

/**
 * Options handed to SdkCore.init; apply keeps the last ones given.
 */
public class ClientOptions {
    private static ClientOptions[] current = new ClientOptions[0];

    public static void apply(final ClientOptions[] options) {
        ClientOptions.current = options == null ? new ClientOptions[0] : options.clone();
    }

    public static ClientOptions[] getCurrent() {
        return ClientOptions.current.clone();
    }
}
