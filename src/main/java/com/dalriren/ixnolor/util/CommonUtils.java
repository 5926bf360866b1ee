/*
 * Builds HTTP addresses for images held in object storage and reads on/off switches from the
 * cached update data. The three URL builders work the same way. Each fetches the storage
 * parameters from Utils.getAliOssParam() and returns null when there are none. Otherwise it joins
 * scheme, bucket, endpoint and object key, and two of them add the resize query from
 * getImgProcess. isSwtOpen scans the Swt list of the stored UpdateBean for a matching code, and
 * isLoginPay calls it with a fixed code.
 */
package com.dalriren.ixnolor.util;

import com.gtdev5.geetolsdk.mylibrary.beans.AliOssBean;
import com.gtdev5.geetolsdk.mylibrary.beans.Swt;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;

public class CommonUtils {
    /**
     * 获取用户头像的缩略图
     * @param bucket
     * @param objectKey
     * @return
     */
    public static String getHeadUrl(String bucket,String objectKey){
        AliOssBean aliOssBean=Utils.getAliOssParam();
        if(aliOssBean!=null){
            StringBuilder stringBuilder=new StringBuilder();
            stringBuilder.append("http://")
                    .append(bucket)
                    .append(".")
                    .append(aliOssBean.getEndpoint())
                    .append("/")
                    .append(objectKey)
                    .append(getImgProcess(200, 200));

            return stringBuilder.toString();
        }
        return null;
    }

    /**
     * 生成图片缩放处理参数
     * @param width
     * @param height
     * @return
     */
    public static String getImgProcess(int width,int height){
        // Worked example: width 300 and height 200 give
        // "?x-oss-process=image/resize,m_lfit,w_300,h_200", which is appended straight after the
        // object key.
        return "?x-oss-process=image/resize,m_lfit,w_"+width+",h_"+height;
    }

    /**
     * 获取图片资源
     * @param bucket
     * @param objectKey
     * @param width
     * @param height
     * @return
     */
    public static String getImgUrl(String bucket,String objectKey,int width,int height){
        // Same layout as getHeadUrl, but the caller picks the resize box.
        AliOssBean aliOssBean=Utils.getAliOssParam();
        if(aliOssBean!=null){
            StringBuilder stringBuilder=new StringBuilder();
            stringBuilder.append("http://")
                    .append(bucket)
                    .append(".")
                    .append(aliOssBean.getEndpoint())
                    .append("/")
                    .append(objectKey)
                    .append(getImgProcess(width,height));

            return stringBuilder.toString();
        }
        return null;
    }
    /**
     * 检查登录后支付模块是否开启
     * @return
     */
    public static boolean isLoginPay(){
        return isSwtOpen("");
    }

    /**
     * 检查后台配置的某个模块是否开启
     * @param code
     * @return
     */
    public static boolean isSwtOpen(String code){
        UpdateBean updateBean= DataSaveUtils.getInstance().getUpdate();
        if(updateBean!=null&&updateBean.getSwt()!=null){
            // Only the first Swt whose code matches decides: the break ends the scan, so a later
            // entry with the same code and val1 of 1 is ignored. A null code in the list throws
            // NullPointerException, and missing update data or no match gives false.
            for(Swt swt:updateBean.getSwt()){
                if(swt.getCode().equals(code)){
                    if(swt.getVal1()==1){
                        return true;
                    }
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Same as the four-argument getImgUrl but without the resize query, so the object is addressed
     * at its stored size.
     */
    public static String getImgUrl(String bucket,String objectKey){
        AliOssBean aliOssBean=Utils.getAliOssParam();
        if(aliOssBean!=null){
            StringBuilder stringBuilder=new StringBuilder();
            stringBuilder.append("http://")
                    .append(bucket)
                    .append(".")
                    .append(aliOssBean.getEndpoint())
                    .append("/")
                    .append(objectKey);

            return stringBuilder.toString();
        }
        return null;
    }
}
