// Stand-in for a Kuaishou ad SDK internal (not served by any registry): holds the value serializer contract
// that StringSetCodec implements.
package com.kwad.sdk.utils.binary;

public final class Codec {
    private Codec() {
    }

    public interface Serializer {
        String getTypeName();

        Object deserialize(byte[] bytes, int offset, int length);

        byte[] serialize(Object value);
    }
}
