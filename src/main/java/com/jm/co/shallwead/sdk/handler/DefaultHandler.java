package com.jm.co.shallwead.sdk.handler;

/**
 * The handler that SdkCore.init registers.
 */
public class DefaultHandler {
}
