// Stand-in for the Honor ad SDK (not served by any registry): describes an ad request.
package com.hihonor.adsdk.base;

public final class AdSlot {
    private String slotId;
    private int loadType;

    private AdSlot() {
    }

    public static final class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setSlotId(String slotId) {
            slot.slotId = slotId;
            return this;
        }

        public Builder setLoadType(int loadType) {
            slot.loadType = loadType;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
