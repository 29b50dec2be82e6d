/*
 * Thin DataOutputStream wrapper that writes big-endian ints and longs and length-prefixed UTF-8
 * strings. Bytes are only sure to have left the wrapper once finish has flushed it.
 */
package com.jm.co.shallwead.sdk.stream;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes the format that ObjectReader reads.
 */
public final class ObjectWriter {
    public final DataOutputStream out;

    public ObjectWriter(final OutputStream outputStream) {
        this.out = new DataOutputStream(outputStream);
    }

    public void writeInt(final int value) throws IOException {
        this.out.writeInt(value);
    }

    public void writeLong(final long value) throws IOException {
        this.out.writeLong(value);
    }

    public void writeString(final String value) throws IOException {
        if (value == null) {
            // -1 marks null, which is distinct from an empty string: an empty string writes length
            // 0 and no bytes.
            this.out.writeInt(-1);
            return;
        }
        // The prefix counts encoded bytes, not chars. For example, "é" writes length 2 and then
        // its two UTF-8 bytes, so ObjectReader.readFully takes exactly that many.
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        this.out.writeInt(bytes.length);
        this.out.write(bytes);
    }

    /**
     * Pushes everything written so far to the underlying stream.
     */
    public void finish() throws IOException {
        this.out.flush();
    }
}
