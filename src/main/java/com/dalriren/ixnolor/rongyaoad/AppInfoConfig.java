/*
 * Holds fixed app id, key, slot id and test flag constants; getSlotId ignores its Context and
 * returns SlotId.
 */
package com.dalriren.ixnolor.rongyaoad;

import android.content.Context;

public class AppInfoConfig {
    public static final String APPId                = "";
    public static final String APPKey               = "";
    public static final String SlotId               = "";
    public static final boolean TestTools =          false;


    public static String getSlotId(Context context) {
        return SlotId;
    }
}
