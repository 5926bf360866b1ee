/*
 * Sends the app's account, upload-token, feedback and server-time requests through the HttpUtils
 * singleton, and loads images into views. Each request method pairs one endpoint name from the
 * constants below with a parameter map built by MapHelper. It turns the name into a full address
 * with getUrl and hands the callback to HttpUtils.post, so results arrive only through that
 * callback. setImageUrl reuses getUrl to resolve relative image paths against the server root.
 */
package com.dalriren.ixnolor.util.GT.http;

import android.widget.ImageView;

import com.gtdev5.geetolsdk.mylibrary.beans.DataResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ListResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.LoginInfoBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.dalriren.ixnolor.bean.FeedbackBean;
import com.dalriren.ixnolor.bean.FeedbackDetailBean;
import com.dalriren.ixnolor.util.GlideApp;
import com.dalriren.ixnolor.util.qiniu.QiNiuBean;

public class HttpHelper {
    /**
     * Endpoint names, each appended to the API base by getUrl to form a request address.
     */
    private static String LOGIN_OUT = "sms.userlogout";
    private static String QINiu = "secret.accesskey_enc";
    private static String GET_FEEDBACK = "sup.get_service";
    private static String ADD_FEEDBACK = "sup.add_service_oss";
    private static String END_FEEDBACK = "sup.end_service";
    private static String ADD_REPLY = "sup.add_reply_oss";
    private static String FEEDBACK_DETAIL = "sup.get_service_details_oss";
    private static String SERVER_TIME = "severtime";

    public static void loginOut(String tel, String smsCode, String smsKey, BaseCallback<ResultBean> callback) {
        HttpUtils.getInstance().post(getUrl(LOGIN_OUT), MapHelper.loginOut(tel, smsCode, smsKey), callback);
    }

    /**
     * 获取七牛token
     */
    public static void getQiNiuToken(String timestamp, BaseCallback<QiNiuBean> callback) {
        HttpUtils.getInstance().post(getUrl(QINiu), MapHelper.getQiNiuToken(timestamp), callback);
    }

    /**
     * 获取意见反馈列表
     */
    public static void getFeedbackList(int page, int limit, BaseCallback<ListResultBean<FeedbackBean>> callback) {
        HttpUtils.getInstance().post(getUrl(GET_FEEDBACK), MapHelper.getFeedbackList(page, limit), callback);
    }

    /**
     * 添加意见反馈
     */
    public static void addFeedback(String title, String describe, String type, String imgurl,
                                   BaseCallback<ResultBean> callback) {
        HttpUtils.getInstance().post(getUrl(ADD_FEEDBACK), MapHelper.addFeedback(title, describe, type, imgurl), callback);
    }

    /**
     * 结束意见反馈
     */
    public static void endFeedback(int id, BaseCallback<ResultBean> callback) {
        // Reuses MapHelper.getFeedbackDetail, so the end request carries the shared parameters
        // plus just the id, the same body as the detail request.
        HttpUtils.getInstance().post(getUrl(END_FEEDBACK), MapHelper.getFeedbackDetail(id), callback);
    }

    /**
     * 增加反馈回复
     */
    public static void addReply(int service_id, String desc, String img_url, BaseCallback<ResultBean> callback) {
        HttpUtils.getInstance().post(getUrl(ADD_REPLY), MapHelper.addReply(service_id, desc, img_url), callback);
    }

    /**
     * 获取反馈详情
     */
    public static void getFeedbackDetail(int id, BaseCallback<DataResultBean<FeedbackDetailBean>> callback) {
        HttpUtils.getInstance().post(getUrl(FEEDBACK_DETAIL), MapHelper.getFeedbackDetail(id), callback);
    }

    /**
     * 获取服务器时间
     */
    public static void getServiceTime(BaseCallback<ResultBean> callback) {
        HttpUtils.getInstance().post(getUrl(SERVER_TIME), MapHelper.getServerTime(), callback);
    }

    /**
     * Plain concatenation with no encoding or separator check, so api must be a bare endpoint
     * name. getUrl("") yields the base ending in app/, which setImageUrl depends on.
     */
    public static String getUrl(String api) {
        return "https://api.appserver.example/app/" + api;
    }

    public static void setImageUrl(ImageView imageView, String url) {
        // When Utils.isNotEmpty rejects the url, the view is left unchanged and keeps whatever
        // image it already showed.
        if (Utils.isNotEmpty(url)) {
            // A url containing oss anywhere in it is loaded exactly as given; any other text is
            // treated as a path relative to the server root.
            if (url.contains("oss")) {
                GlideApp.with(imageView.getContext()).asDrawable().load(url).into(imageView);
            } else {
                // Removing app/ from the API base leaves the server root, so a stored path such as
                // uploads/a.png becomes that root followed by uploads/a.png.
                url = getUrl("").replace("app/", "") + url;
                GlideApp.with(imageView.getContext()).load(url).into(imageView);
            }
        }
    }

    /**
     * 微信登陆
     */
    public static void wxlogin(String open_id, String nickname, String sex, String headurl, BaseCallback<LoginInfoBean> callback) {
        // Unlike the other requests, this one passes the endpoint name again as a fourth argument
        // to HttpUtils.post, and its parameters come from banWeChat.
        HttpUtils.getInstance().post(getUrl("pub_wechat_login"), MapHelper.banWeChat(open_id, nickname, sex, headurl), callback, "pub_wechat_login");
    }

}
