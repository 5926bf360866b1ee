// Stand-in for the Honor ad SDK (not served by any registry): app activation style.
package com.hihonor.adsdk.base.init;

public enum ActivateStyle {
    CONFIRM_DIALOG
}
