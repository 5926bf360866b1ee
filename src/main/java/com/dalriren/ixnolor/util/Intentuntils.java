/*
 * Opens the login screens and reads two login switches from the cached update data. intentlogin
 * opens WxloginActivity when iswxlogin() finds its switch on, and LoginActivity otherwise.
 * iscodelogin and iswxlogin scan the switches the same way CommonUtils.isSwtOpen does. Each
 * compares against the fixed code returned by getcodelogin or getwxlogin.
 */
package com.dalriren.ixnolor.util;

import android.content.Context;
import android.content.Intent;

import com.gtdev5.geetolsdk.mylibrary.beans.Swt;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.dalriren.ixnolor.ui.activity.LoginActivity;
import com.dalriren.ixnolor.ui.activity.WxloginActivity;

public class Intentuntils {

    /**
     * The intent carries no FLAG_ACTIVITY_NEW_TASK, so the context must be an Activity.
     */
    public static void intentcodelogin(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        context.startActivity(intent);
    }
    public static void intentlogin(Context context) {
        Intent intent = new Intent();

        if(Intentuntils.iswxlogin()){
            intent.setClass(context, WxloginActivity.class);
            context.startActivity(intent);
        }else{
            intent.setClass(context, LoginActivity.class);
            context.startActivity(intent);
        }

    }
    /**
     * Adds a "type" extra that intentlogin does not set; how it is read lies in WxloginActivity.
     */
    public static void intentloginout(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WxloginActivity.class);
        intent.putExtra("type","sss");
        context.startActivity(intent);
    }
    public static boolean iscodelogin() {
        boolean isopen=false;

        UpdateBean updateBean= DataSaveUtils.getInstance().getUpdate();
        if(updateBean!=null&&updateBean.getSwt()!=null){
            for(Swt swt:updateBean.getSwt()){
                // Only the first Swt with this code decides; update data not yet loaded, or no
                // entry with the code, leaves the result false.
                if(swt.getCode().equals(getcodelogin())){
                    if(swt.getVal1()==1){
                        isopen=true;
                    }
                    break;
                }
            }

        }
        return isopen;
    }

    public static boolean iswxlogin() {
        boolean isopen=false;

        UpdateBean updateBean= DataSaveUtils.getInstance().getUpdate();
        if(updateBean!=null&&updateBean.getSwt()!=null){
            for(Swt swt:updateBean.getSwt()){
                if(swt.getCode().equals(getwxlogin())){
                    if(swt.getVal1()==1){
                        isopen=true;
                    }
                    break;
                }
            }

        }
        return isopen;
    }
    /**
     * These fixed codes are compared with Swt.getCode(); changing one changes which switch the
     * matching check reads.
     */
    public static String getcodelogin() {
        return "M1632132";
    }
    public static String getwxlogin() {
        return "M1632131";
    }
}
