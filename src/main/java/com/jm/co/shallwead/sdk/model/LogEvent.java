/*
 * Crash record with public fields and a fixed binary layout: an 8-byte time, then a
 * length-prefixed string. read and write must keep the fields in the same order.
 */
package com.jm.co.shallwead.sdk.model;

import com.jm.co.shallwead.sdk.stream.ObjectReader;
import com.jm.co.shallwead.sdk.stream.ObjectWriter;

import java.io.IOException;

/**
 * One crash: when it happened and its stack trace.
 */
public class LogEvent {
    public long time;
    public String stackTrace;

    /**
     * CookieStore.read needs this constructor: it builds each event by reflection before filling
     * it with read.
     */
    public LogEvent() {
    }

    public LogEvent(final long time, final String stackTrace) {
        this.time = time;
        this.stackTrace = stackTrace;
    }

    public void read(final ObjectReader reader) throws IOException {
        this.time = reader.readLong();
        this.stackTrace = reader.readString();
    }

    public void write(final ObjectWriter writer) throws IOException {
        writer.writeLong(this.time);
        writer.writeString(this.stackTrace);
    }
}
