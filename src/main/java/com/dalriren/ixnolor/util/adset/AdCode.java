/*
 * Holds fixed ad identifiers and reads on/off login switches from the update data cached by
 * DataSaveUtils. iswxlogin and iscodelogin each scan that data's switch list for their own code.
 * They report true only when the matching entry's val1 equals 1. getAdSwtCode picks a switch code
 * from the install channel of the application context.
 */
package com.dalriren.ixnolor.util.adset;

import com.gtdev5.geetolsdk.mylibrary.beans.Swt;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.dalriren.ixnolor.base.MyApp;
import com.dalriren.ixnolor.util.VIVOUtils;

public class AdCode {
    public static String getAdAppId() {
        return "5082423";
    }

    public static String getSplashId() {
        return "887339896";
    }

    /**
     * Returns the same ID as getSplashId, as getChaId does too.
     */
    public static String getSplashId1() {
        return "887339896";
    }

    public static String getKSAppId() {
        return "";
    }

    public static String getChaId() {
        return "887339896";
    }

    //开关代码
    public static String getcodelogin() {
        return "X0120172"; //代码登录
    }

    public static String getwxlogin() {
        return "X0120171"; //微信登录
    }

    // The first switch with a matching code decides the result
    public static boolean iswxlogin() {
        // Stays false when no update data is cached, its switch list is null, or no entry carries
        // this code.
        boolean is = false;
        UpdateBean bean = DataSaveUtils.getInstance().getUpdate();
        if (bean != null && bean.getSwt() != null) {
            for (Swt swt : bean.getSwt()) {
                if (swt.getCode().equals(getwxlogin())) {
                    // Any val1 other than 1, such as 0 or 2, reports the login as off.
                    if (swt.getVal1() == 1) {
                        is = true;
                    } else {
                        is = false;
                    }
                    break;
                }
            }

        }
        return is;
    }

    public static boolean iscodelogin() {
        // Same lookup as iswxlogin, but matched against the code-login switch code.
        boolean is = false;
        UpdateBean bean = DataSaveUtils.getInstance().getUpdate();
        if (bean != null && bean.getSwt() != null) {
            for (Swt swt : bean.getSwt()) {
                if (swt.getCode().equals(getcodelogin())) {
                    if (swt.getVal1() == 1) {
                        is = true;
                    } else {
                        is = false;
                    }
                    break;
                }
            }
        }

        return is;
    }

    public static String getAdSwtCode() {
        // Channels are tested in order and the first match wins. A context matching both the first
        // and second checks gets the first code, and anything matching none falls back to the last
        // code.
        if (VIVOUtils.isXIAOMIChannel(MyApp.Companion.getAppContext())) {
            return "S1632148";
        } else if (VIVOUtils.isHUAWEIChannel(MyApp.Companion.getAppContext())) {
            return "S1632149";
        } else if (VIVOUtils.isOPPOChannel(MyApp.Companion.getAppContext())) {
            return "S1632150";
        } else {
            return "S0120100";
        }

    }
}
