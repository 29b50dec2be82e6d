/*
 * Serializes a LogPacket as an 8-byte timestamp followed by the CookieStore's count-prefixed
 * events. A packet with null cookies throws NullPointerException after the timestamp has already
 * been written.
 */
package com.jm.co.shallwead.sdk.protocol;

import com.jm.co.shallwead.sdk.model.LogPacket;
import com.jm.co.shallwead.sdk.stream.ObjectWriter;

import java.io.IOException;

public final class PacketWriter {
    private PacketWriter() {
    }

    /**
     * A packet is its timestamp followed by its cookie store.
     */
    public static void write(final LogPacket packet, final ObjectWriter writer) throws IOException {
        writer.writeLong(packet.timestamp);
        packet.cookies.write(writer);
    }
}
