/*
 * Thin DataInputStream wrapper for the SDK's stream format. Each read blocks until its bytes
 * arrive and throws EOFException if the stream ends first.
 */
package com.jm.co.shallwead.sdk.stream;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads what ObjectWriter writes: big-endian ints and longs, and strings as a byte count and
 * UTF-8 bytes, with -1 for null.
 */
public final class ObjectReader {
    public final DataInputStream in;

    public ObjectReader(final InputStream inputStream) {
        this.in = new DataInputStream(inputStream);
    }

    public int readInt() throws IOException {
        return this.in.readInt();
    }

    public long readLong() throws IOException {
        return this.in.readLong();
    }

    /**
     * Any negative length, not only -1, reads as null. For example, the bytes 00 00 00 02 68 69
     * read as "hi", and 00 00 00 00 reads as an empty string.
     */
    public String readString() throws IOException {
        int length = this.in.readInt();
        if (length < 0) {
            return null;
        }
        byte[] bytes = new byte[length];
        this.in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
