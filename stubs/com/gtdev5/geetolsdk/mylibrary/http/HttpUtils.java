// Replacement of the GeetolSDK library (not served by any registry): the SDK's request client.
// Instead of the unreachable app backend it asks the in-process AppBackend, keyed by the method
// name at the end of the URL, and answers on the main thread with the JSON parsed into the
// callback's type argument. No request reaches the network.
package com.gtdev5.geetolsdk.mylibrary.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gtdev5.geetolsdk.mylibrary.backend.AppBackend;
import com.gtdev5.geetolsdk.mylibrary.beans.GetNewBean;
import com.gtdev5.geetolsdk.mylibrary.beans.LoginInfoBean;
import com.gtdev5.geetolsdk.mylibrary.beans.OdResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.initialization.GeetolSDK;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.MapUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class HttpUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final HttpUtils INSTANCE = new HttpUtils();
    private static final String TAG_ALI_OSS = "get_ali_oss";
    private static final String TAG_WECHAT_LOGIN = "pub_wechat_login";

    private final Gson gson = new Gson();

    private HttpUtils() {
    }

    public static HttpUtils getInstance() {
        return INSTANCE;
    }

    /** Runs with the answer text before the callback hears of it. */
    private interface AfterAnswer {
        void run(String json);
    }

    // ---- requests with the app's own URL ----

    public <T> void post(String url, Map<String, String> params, BaseCallback<T> callback) {
        post(url, params, callback, null);
    }

    /** tag "get_ali_oss" also stores the storage parameters; "pub_wechat_login" the login. */
    public <T> void post(String url, Map<String, String> params, BaseCallback<T> callback, String tag) {
        AfterAnswer after = null;
        if (TAG_ALI_OSS.equals(tag)) {
            after = this::saveAliOss;
        } else if (TAG_WECHAT_LOGIN.equals(tag)) {
            after = this::saveLogin;
        }
        request(url, params, callback, after);
    }

    // ---- the SDK's own requests (base URL from GeetolSDK.init) ----

    public void postRegister(BaseCallback<ResultBean> callback) {
        request(url("device.reg"), MapUtils.getCurrencyMap(), callback, null);
    }

    /** A successful answer is stored in DataSaveUtils before the callback runs. */
    public void postUpdate(BaseCallback<UpdateBean> callback) {
        request(url("system.update"), MapUtils.getCurrencyMap(), callback, json -> {
            UpdateBean bean = parse(json, UpdateBean.class);
            if (bean != null && bean.getIssucc()) {
                DataSaveUtils.getInstance().saveAppData(bean);
            }
        });
    }

    /** Whether a newer app version exists. */
    public void postNews(BaseCallback<GetNewBean> callback) {
        request(url("system.newver"), MapUtils.getCurrencyMap(), callback, null);
    }

    /** Asks for an SMS code; the answer's code is the key to send with the code later. */
    public void getVarCode(String tel, String tpl, String sign, BaseCallback<ResultBean> callback) {
        Map<String, String> map = MapUtils.getCurrencyMap();
        map.put("tel", tel);
        map.put("tpl", tpl);
        map.put("sign", sign);
        request(url("sms.send_code"), map, callback, null);
    }

    /** A successful login is stored (Utils.setLoginInfo) before the callback runs. */
    public void userCodeLogin(String tel, String smscode, String smskey, BaseCallback<LoginInfoBean> callback) {
        Map<String, String> map = MapUtils.getCurrencyMap();
        map.put("tel", tel);
        map.put("smscode", smscode);
        map.put("smskey", smskey);
        request(url("user.login"), map, callback, this::saveLogin);
    }

    public void wechatLogin(String openid, String nickname, String sex, String headurl,
                            BaseCallback<LoginInfoBean> callback) {
        Map<String, String> map = MapUtils.getCurrencyMap();
        map.put("open_id", openid);
        map.put("nickname", nickname);
        map.put("sex", sex);
        map.put("headurl", headurl);
        request(url(TAG_WECHAT_LOGIN), map, callback, this::saveLogin);
    }

    /** Whether the stored login is still the current one of that user. */
    public void checkLogin(BaseCallback<ResultBean> callback) {
        request(url("user.check_login"), MapUtils.getCurrencyMap(), callback, null);
    }

    /** Fetches and stores the object storage parameters (read back by Utils.getAliOssParam). */
    public void getAliOss(BaseCallback<ResultBean> callback) {
        request(url(TAG_ALI_OSS), MapUtils.getCurrencyMap(), callback, this::saveAliOss);
    }

    public void postOrder(int type, int gid, float amount, int pway, BaseCallback<OdResultBean> callback) {
        request(url("translate.order"), MapUtils.getOrder(type, gid, amount, pway), callback, null);
    }

    // ---- internals ----

    private static String url(String method) {
        return GeetolSDK.getBaseUrl() + method;
    }

    private <T> void request(String url, Map<String, String> params, final BaseCallback<T> callback,
                             AfterAnswer after) {
        final Map<String, String> sent = new HashMap<>();
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null) {
                    String v = e.getValue() == null ? "" : e.getValue();
                    sent.put(e.getKey(), v);
                    form.add(e.getKey(), v);
                }
            }
        }
        final Request request = new Request.Builder().url(url).post(form.build()).build();

        onMain(callback::onRequestBefore);

        if (!Utils.isNetworkAvailable(GeetolSDK.getContext())) {
            final IOException e = new IOException("network unavailable");
            answer(() -> callback.onFailure(request, e));
            return;
        }

        String json;
        try {
            json = AppBackend.handle(GeetolSDK.getContext(), method(request), sent);
        } catch (RuntimeException e) {
            final Response failed = response(request, 500, "Internal Server Error", "");
            answer(() -> callback.onError(failed, 500, e));
            return;
        }
        if (json == null) {
            final Response missing = response(request, 404, "Not Found", "");
            final IOException e = new IOException("unknown method " + method(request));
            answer(() -> callback.onError(missing, 404, e));
            return;
        }

        final Response response = response(request, 200, "OK", json);
        final T value;
        try {
            value = convert(json, callback.getType());
            if (value == null) {
                throw new IOException("empty answer");
            }
        } catch (Exception e) {
            answer(() -> callback.onError(response, response.code(), e));
            return;
        }
        if (after != null) {
            after.run(json);
        }
        answer(() -> callback.onSuccess(response, value));
    }

    /** Method name = last path segment of the URL, e.g. ".../app/user.login" gives "user.login". */
    private static String method(Request request) {
        java.util.List<String> seg = request.url().pathSegments();
        return seg.isEmpty() ? "" : seg.get(seg.size() - 1);
    }

    @SuppressWarnings("unchecked")
    private <T> T convert(String json, Type type) {
        if (type == null || type == String.class) {
            return (T) json;
        }
        return gson.fromJson(json, type);
    }

    private static Response response(Request request, int code, String message, String body) {
        long now = System.currentTimeMillis();
        return new Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(code)
                .message(message)
                .body(ResponseBody.create(JSON, body))
                .sentRequestAtMillis(now)
                .receivedResponseAtMillis(now)
                .build();
    }

    private static void answer(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** onRequestBefore runs at once when asked on the main thread; answers are always posted. */
    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            answer(r);
        }
    }

    private <T> T parse(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void saveLogin(String json) {
        LoginInfoBean bean = parse(json, LoginInfoBean.class);
        if (bean != null && bean.isIssucc() && bean.getData() != null) {
            Utils.setLoginInfo(bean.getData().getUser_id(), bean.getData().getUkey(), bean.getData().getHeadimg());
        }
    }

    private void saveAliOss(String json) {
        try {
            JsonObject o = JsonParser.parseString(json).getAsJsonObject();
            JsonElement data = o.get("data");
            if (o.has("issucc") && o.get("issucc").getAsBoolean() && data != null && data.isJsonObject()) {
                SpUtils.getInstance().putString("ali_oss_param", data.toString());
            }
        } catch (RuntimeException ignored) {
            // nothing stored
        }
    }
}
