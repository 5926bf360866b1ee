// Stand-in for a Kuaishou ad SDK internal (not served by any registry): a byte buffer with a read/write
// position, var-int (7 bits a byte, low group first, int taken as unsigned 32-bit) and UTF-8 strings.
package com.kwad.sdk.utils.binary;

import java.nio.charset.StandardCharsets;

public final class BinaryBuffer {
    public byte[] bytes;
    public int position;

    /** A zeroed buffer of exactly size bytes, positioned at 0. */
    public BinaryBuffer(int size) {
        this.bytes = new byte[size];
        this.position = 0;
    }

    /** Reads or writes bytes in place, starting at offset. */
    public BinaryBuffer(byte[] bytes, int offset) {
        this.bytes = bytes;
        this.position = offset;
    }

    /** Bytes putString writes for s. A lone surrogate is written as '?' (1 byte). */
    public static int utf8Length(String s) {
        int length = 0;
        int n = s.length();
        for (int i = 0; i < n; i++) {
            char c = s.charAt(i);
            if (c < 0x80) {
                length += 1;
            } else if (c < 0x800) {
                length += 2;
            } else if (Character.isHighSurrogate(c) && i + 1 < n && Character.isLowSurrogate(s.charAt(i + 1))) {
                length += 4;
                i++;
            } else if (Character.isSurrogate(c)) {
                length += 1;
            } else {
                length += 3;
            }
        }
        return length;
    }

    /** Bytes putVarInt writes for value: 1 to 5 (negative values take 5). */
    public static int varIntSize(int value) {
        if ((value & ~0x7F) == 0) {
            return 1;
        }
        if ((value & ~0x3FFF) == 0) {
            return 2;
        }
        if ((value & ~0x1FFFFF) == 0) {
            return 3;
        }
        if ((value & ~0xFFFFFFF) == 0) {
            return 4;
        }
        return 5;
    }

    public void putVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            bytes[position++] = (byte) ((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        bytes[position++] = (byte) value;
    }

    public int getVarInt() {
        int result = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = bytes[position++];
            result |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new IllegalArgumentException("Malformed var-int");
    }

    /** Writes the UTF-8 bytes of s (utf8Length(s) of them), without a length prefix. */
    public void putString(String s) {
        int n = s.length();
        for (int i = 0; i < n; i++) {
            char c = s.charAt(i);
            if (c < 0x80) {
                bytes[position++] = (byte) c;
            } else if (c < 0x800) {
                bytes[position++] = (byte) (0xC0 | (c >> 6));
                bytes[position++] = (byte) (0x80 | (c & 0x3F));
            } else if (Character.isHighSurrogate(c) && i + 1 < n && Character.isLowSurrogate(s.charAt(i + 1))) {
                int cp = Character.toCodePoint(c, s.charAt(++i));
                bytes[position++] = (byte) (0xF0 | (cp >> 18));
                bytes[position++] = (byte) (0x80 | ((cp >> 12) & 0x3F));
                bytes[position++] = (byte) (0x80 | ((cp >> 6) & 0x3F));
                bytes[position++] = (byte) (0x80 | (cp & 0x3F));
            } else if (Character.isSurrogate(c)) {
                bytes[position++] = (byte) '?';
            } else {
                bytes[position++] = (byte) (0xE0 | (c >> 12));
                bytes[position++] = (byte) (0x80 | ((c >> 6) & 0x3F));
                bytes[position++] = (byte) (0x80 | (c & 0x3F));
            }
        }
    }

    /**
     * Reads length UTF-8 bytes as a string. A negative length (the -1 written for a null entry)
     * gives null and reads nothing.
     */
    public String getString(int length) {
        if (length < 0) {
            return null;
        }
        if (length > bytes.length - position) {
            throw new IllegalArgumentException("String length " + length + " past end of buffer");
        }
        String s = new String(bytes, position, length, StandardCharsets.UTF_8);
        position += length;
        return s;
    }
}
