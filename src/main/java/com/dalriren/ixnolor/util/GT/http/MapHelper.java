/*
 * Builds the form parameter maps that HttpHelper posts, one method per request. Each method starts
 * from a new HashMap filled from MapUtils.getCurrencyMap and then adds its request-specific keys.
 * A request key with the same name as a shared one therefore overwrites it, and the returned map
 * can be changed without touching the map it was copied from. Numeric arguments are sent as
 * decimal strings.
 */
package com.dalriren.ixnolor.util.GT.http;

import com.gtdev5.geetolsdk.mylibrary.util.MapUtils;

import java.util.HashMap;
import java.util.Map;

public class MapHelper {

    public static Map<String, String> loginOut(String tel, String smscode, String smskey) {
        // Raw HashMap copy; it is returned unchecked as Map<String, String>.
        HashMap map = new HashMap(MapUtils.getCurrencyMap());
        map.put("tel", tel);
        map.put("smscode", smscode);
        map.put("smskey", smskey);
        return map;
    }

    /**
     * 获取七牛token
     */
    public static Map<String, String> getQiNiuToken(String timestamp) {
        Map<String, String> params = new HashMap<>();
        params.putAll(MapUtils.getCurrencyMap());
        params.put("code", "qiniuyun-kodo");
        params.put("timestamp", timestamp);
        return params;
    }

    /**
     * 意见反馈列表
     */
    public static Map<String, String> getFeedbackList(int page, int limit) {
        Map<String, String> params = new HashMap<>(MapUtils.getCurrencyMap());
        // String.valueOf turns the numbers into text, so page 2 with limit 20 is sent as "2" and
        // "20".
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        return params;
    }

    /**
     * 意见反馈
     */
    public static Map<String, String> addFeedback(String title, String describe, String type, String img_url) {
        Map<String, String> params = new HashMap<>(MapUtils.getCurrencyMap());
        params.put("title", title);
        params.put("describe", describe);
        params.put("type", type);
        // Values are stored as passed, null included, since HashMap accepts null values.
        params.put("img_url", img_url);
        return params;
    }

    /**
     * 增加反馈回复
     */
    public static Map<String, String> addReply(int service_id, String desc, String img_url) {
        Map<String, String> params = new HashMap<>(MapUtils.getCurrencyMap());
        // The reply is tied to its feedback thread through service_id, sent as the decimal text of
        // the int.
        params.put("service_id", String.valueOf(service_id));
        params.put("desc", desc);
        params.put("img_url", img_url);
        return params;
    }

    /**
     * 反馈详情
     */
    public static Map<String, String> getFeedbackDetail(int id) {
        Map<String, String> params = new HashMap<>(MapUtils.getCurrencyMap());
        params.put("id", String.valueOf(id));
        return params;
    }


    /**
     * 微信用户信息
     */
    public static Map<String, String> addxx(String open_id, String nickname, String sex, String headurl) {
        Map<String, String> params = new HashMap<>(MapUtils.getCurrencyMap());
        // Sends the identifier under the key wx_openid, while banWeChat uses open_id.
        params.put("wx_openid", open_id);
        params.put("nickname", nickname);
        params.put("sex", sex);
        params.put("headurl", headurl);
        return params;
    }

    /**
     * 微信登陆
     */
    public static Map<String, String> banWeChat(String open_id, String nickname, String sex, String headurl) {
        Map<String, String> params = new HashMap<>();
        params.putAll(MapUtils.getCurrencyMap());
        params.put("open_id", open_id);
        // Concatenating with an empty string turns a null nickname, sex or headurl into the
        // four-character text null instead of a null value. open_id and the other builders get no
        // such conversion.
        params.put("nickname", "" + nickname);
        params.put("sex", "" + sex);
        params.put("headurl", "" + headurl);
        return params;
    }

    /**
     * 获取服务器时间
     */
    public static Map<String, String> getServerTime() {
        // Carries only the shared parameters; the endpoint name alone selects the server-time
        // request.
        Map<String, String> params = new HashMap<>();
        params.putAll(MapUtils.getCurrencyMap());
        return params;
    }
}
