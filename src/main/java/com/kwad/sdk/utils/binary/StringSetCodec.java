/*
 * Encodes a set of strings into bytes and decodes them back, as the Codec.Serializer named
 * "StringSet". encode makes two passes: the first measures each entry's UTF-8 length and the total
 * output size, and the second writes every entry as a varint length followed by its bytes into one
 * buffer of exactly that size. decode reads length-prefixed strings until the given byte range is
 * used up. It collects them in a LinkedHashSet, so their order matches the encoded order.
 */
package com.kwad.sdk.utils.binary;

import java.util.LinkedHashSet;
import java.util.Set;

public final class StringSetCodec
        implements Codec.Serializer {
    public static final StringSetCodec INSTANCE = new StringSetCodec();

    private StringSetCodec() {
    }

    private static byte[] encode(Set<String> set) {
        // An empty set gives a zero-length array, and decode returns an empty set for a length of
        // 0.
        if (set.isEmpty()) {
            return new byte[0];
        }
        int count = set.size();
        int index = 0;
        int[] lengths = new int[count];
        String[] strings = new String[count];
        int totalSize = 0;
        for (String str : set) {
            if (str == null) {
                // null entries are written as a -1 length prefix
                totalSize += 5;
                lengths[index] = -1;
            } else {
                int length = BinaryBuffer.utf8Length(str);
                strings[index] = str;
                lengths[index] = length;
                // Each entry costs its byte count plus the size of its prefix, so the buffer is
                // sized before any write happens.
                totalSize += length + BinaryBuffer.varIntSize(length);
            }
            index += 1;
        }
        BinaryBuffer buffer = new BinaryBuffer(totalSize);
        index = 0;
        // This second pass reuses the stored lengths, so each string's UTF-8 length is measured
        // only once.
        while (index < count) {
            int length = lengths[index];
            buffer.putVarInt(length);
            if (length >= 0) {
                buffer.putString(strings[index]);
            }
            index += 1;
        }
        return buffer.bytes;
    }

    private static Set<String> decode(byte[] bytes, int offset, int length) {
        Set<String> set = new LinkedHashSet<>();
        if (length > 0) {
            BinaryBuffer buffer = new BinaryBuffer(bytes, offset);
            int end = offset + length;
            while (buffer.position < end) {
                set.add(buffer.getString(buffer.getVarInt()));
            }
            // The loop stops once position reaches or passes end. A last entry that runs past the
            // range leaves position beyond end and is rejected here.
            if (buffer.position != end) {
                throw new IllegalArgumentException("Invalid String set");
            }
        }
        return set;
    }

    @Override
    public final String getTypeName() {
        return "StringSet";
    }

    @Override
    public final Object deserialize(byte[] bytes, int offset, int length) {
        return decode(bytes, offset, length);
    }

    @Override
    public final byte[] serialize(Object value) {
        // The cast is unchecked, so a value that is not a Set throws ClassCastException.
        return encode((Set) value);
    }
}
