/*
 * Process-wide synchronized list of handler objects. It keeps registration order and accepts
 * duplicates and nulls. getHandlers returns a copy, so iterating it can't race with register.
 */
package com.jm.co.shallwead.sdk.registry;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every handler registered with the SDK, in order.
 */
public final class Registrar {
    private static final List<Object> handlers = new ArrayList<Object>();

    private Registrar() {
    }

    public static synchronized void register(final Object handler) {
        Registrar.handlers.add(handler);
    }

    public static synchronized List<Object> getHandlers() {
        return new ArrayList<Object>(Registrar.handlers);
    }
}
