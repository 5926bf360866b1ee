// Stand-in for the Pangle ad SDK (not served by any registry): the description of an ad request, only held.
package com.bytedance.sdk.openadsdk;

public final class AdSlot {
    private String codeId;
    private int width;
    private int height;

    private AdSlot() {
    }

    public static final class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.width = width;
            slot.height = height;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
