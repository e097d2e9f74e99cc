/*
 * Appends bytes, shorts and length-prefixed byte arrays to a backing array that grows on demand.
 * Each put method calls ensureCapacity before writing, and toByteArray copies out only the bytes
 * written so far.
 */
package app.util;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Growable byte buffer. {@link #putBytes(byte[])} writes a one-byte length
 * before the data; {@link #toByteArray()} returns what has been written.
 */
public class ByteWriter {

    public byte[] data = new byte[32];
    /**
     * Always wraps the current data array, and ensureCapacity replaces both fields together. The
     * buffer's position is therefore the count of bytes written.
     */
    public ByteBuffer buffer = ByteBuffer.wrap(data);

    public ByteWriter putByte(byte b) {

        ensureCapacity(1);
        buffer.put(b);

        return this;
    }

    public ByteWriter putShort(short s) {

        ensureCapacity(2);
        // ByteBuffer defaults to big-endian order, so the high byte of the short is written first.
        buffer.putShort(s);

        return this;
    }

    public ByteWriter putBytes(byte[] b) {

        ensureCapacity(1 + b.length);

        // write length of byte array
        buffer.put((byte) b.length);

        // The length prefix is a single byte, so an array longer than 255 bytes keeps only the low
        // 8 bits of its length in the prefix.
        buffer.put(b);

        return this;
    }

    public final void ensureCapacity(int len) {

        if (buffer.remaining() >= len) {
            return;
        }

        byte[] oldData = data;

        // For example, a 32-byte array with 30 bytes written and 4 requested has 2 bytes
        // remaining. It grows to (4 + 32) * 2 = 72 bytes, and the 30 written bytes keep the same
        // position.
        byte[] newData = new byte[(len + oldData.length) * 2];

        System.arraycopy(oldData, 0, newData, 0, buffer.position());

        data = newData;

        ByteBuffer newBuffer = ByteBuffer.wrap(data);

        ((Buffer) newBuffer).position(buffer.position());

        buffer = newBuffer;
    }

    public byte[] toByteArray() {

        int contentLen = buffer.position();

        byte[] bytes = new byte[contentLen];

        System.arraycopy(data, 0, bytes, 0, contentLen);

        return bytes;
    }
}
