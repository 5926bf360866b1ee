// Stand-in for a Honor ad SDK internal (not served by any registry): ad video player base. The stand-in holds
// no player, so these player calls do nothing. Names kept as the app uses them.
package com.hihonor.adsdk.common.video;

public abstract class a {

    public void hnadsa() {
    }

    public void hnadsc() {
    }

    public void hnadse() {
    }
}
