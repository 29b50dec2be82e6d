/*
 * Holds crash events in memory in insertion order and moves them through the ObjectReader and
 * ObjectWriter format. read appends every stored event after those already held, setRequest
 * appends one more, and write emits the count and then each event. Each stored event is built by
 * reflection from the store's type, so that type needs an accessible no-argument constructor.
 */
package com.jm.co.shallwead.sdk.cookie;

import com.jm.co.shallwead.sdk.model.LogEvent;
import com.jm.co.shallwead.sdk.stream.ObjectReader;
import com.jm.co.shallwead.sdk.stream.ObjectWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The events kept between uploads: a count, then each event of the store's type.
 */
public final class CookieStore {
    private final Class<? extends LogEvent> type;
    private final List<LogEvent> events = new ArrayList<LogEvent>();

    public CookieStore(final Class<? extends LogEvent> type) {
        this.type = type;
    }

    /**
     * Appends and never replaces, so reading twice into one store doubles the events. A count of
     * zero or below reads nothing past the int, because the loop never runs.
     */
    public void read(final ObjectReader reader) throws IOException {
        int count = reader.readInt();
        for (int i = 0; i < count; i++) {
            LogEvent event;
            try {
                // Reflection failures are wrapped so that callers see one IOException type, both
                // for a bad stream and for a type that can't be built.
                event = this.type.getDeclaredConstructor().newInstance();
            } catch (final ReflectiveOperationException exception) {
                throw new IOException(exception);
            }
            event.read(reader);
            this.events.add(event);
        }
    }

    /**
     * The new event joins the stored ones, after them.
     */
    public void setRequest(final LogEvent request) {
        this.events.add(request);
    }

    public void write(final ObjectWriter writer) throws IOException {
        writer.writeInt(this.events.size());
        for (LogEvent event : this.events) {
            event.write(writer);
        }
    }

    public List<LogEvent> getEvents() {
        // Returns a copy, so callers can't add to or reorder the stored events.
        return new ArrayList<LogEvent>(this.events);
    }
}
