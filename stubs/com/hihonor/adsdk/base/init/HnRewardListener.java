// Stand-in for the Honor ad SDK (not served by any registry): reward notice (never called by the stand-in).
package com.hihonor.adsdk.base.init;

import android.os.Bundle;

public interface HnRewardListener {
    void onReward(Bundle bundle);
}
