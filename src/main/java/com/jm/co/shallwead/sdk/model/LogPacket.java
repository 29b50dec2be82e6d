/*
 * Mutable payload that pairs an upload timestamp with the CookieStore whose events it carries.
 */
package com.jm.co.shallwead.sdk.model;

import com.jm.co.shallwead.sdk.cookie.CookieStore;

/**
 * What one upload sends to the log server.
 */
public class LogPacket {
    public long timestamp;
    public CookieStore cookies;
}
