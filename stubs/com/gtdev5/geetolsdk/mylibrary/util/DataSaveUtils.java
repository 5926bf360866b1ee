// Replacement of the GeetolSDK library (not served by any registry): keeps the configuration from the last successful update answer and answers from it.
package com.gtdev5.geetolsdk.mylibrary.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.gtdev5.geetolsdk.mylibrary.beans.Ads;
import com.gtdev5.geetolsdk.mylibrary.beans.Contract;
import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.gtdev5.geetolsdk.mylibrary.beans.Swt;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.beans.Vip;

import java.util.ArrayList;
import java.util.List;

public final class DataSaveUtils {

    private static final String KEY = "geetol_app_data";
    private static final DataSaveUtils INSTANCE = new DataSaveUtils();
    private final Gson gson = new Gson();
    // Parsed form of the stored text; reparsed whenever the stored text changes.
    private String cachedJson;
    private UpdateBean cachedBean;

    private DataSaveUtils() {
    }

    public static DataSaveUtils getInstance() {
        return INSTANCE;
    }

    /** A null bean or one without issucc is not stored. */
    public synchronized void saveAppData(UpdateBean bean) {
        if (bean == null || !bean.getIssucc()) {
            return;
        }
        SpUtils.getInstance().putString(KEY, gson.toJson(bean));
    }

    /** The last stored configuration, or null before the first successful update. */
    public synchronized UpdateBean getUpdate() {
        String json = SpUtils.getInstance().getString(KEY, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        if (!json.equals(cachedJson)) {
            try {
                cachedBean = gson.fromJson(json, UpdateBean.class);
            } catch (RuntimeException e) {
                cachedBean = null;
            }
            cachedJson = json;
        }
        return cachedBean;
    }

    public List<Swt> getSwt() {
        UpdateBean b = getUpdate();
        return b == null ? null : b.getSwt();
    }

    public List<Gds> getAllGds() {
        UpdateBean b = getUpdate();
        return b == null ? null : b.getGds();
    }

    public Vip getVip() {
        UpdateBean b = getUpdate();
        return b == null ? null : b.getVip();
    }

    /** Banners of one ad slot in server order; never null. */
    public List<Ads> getBanners(String pos) {
        List<Ads> out = new ArrayList<>();
        UpdateBean b = getUpdate();
        if (b != null && b.getAds() != null) {
            for (Ads a : b.getAds()) {
                if (a != null && pos != null && pos.equals(a.getPos())) {
                    out.add(a);
                }
            }
        }
        return out;
    }

    public Contract getContract() {
        UpdateBean b = getUpdate();
        return b == null ? null : b.getContract();
    }

    public String getShareUrl() {
        UpdateBean b = getUpdate();
        return b == null ? null : b.getShare_url();
    }

    /** WeChat app id from the configuration, "" when unknown. */
    public String getWxId() {
        UpdateBean b = getUpdate();
        if (b == null || b.getConfig() == null || b.getConfig().getWxid() == null) {
            return "";
        }
        return b.getConfig().getWxid();
    }

    /** Member according to the last configuration (the backend answers per signed-in user). */
    public boolean isVip() {
        Vip vip = getVip();
        return vip != null && !vip.isIsout();
    }

    /** A member who is also signed in on this device. */
    public boolean isVipUser() {
        return isVip() && !TextUtils.isEmpty(Utils.getUserId());
    }
}
