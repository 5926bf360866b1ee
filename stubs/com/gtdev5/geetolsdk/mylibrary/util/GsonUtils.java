// Replacement of the GeetolSDK library (not served by any registry): JSON helpers on Gson.
package com.gtdev5.geetolsdk.mylibrary.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public final class GsonUtils {

    private GsonUtils() {
    }

    /** Parses a JSON array into a list of cls; null or empty text gives an empty list. */
    public static <T> List<T> getFromList(String json, Class<T> cls) {
        if (json == null || json.trim().isEmpty()) {
            return new ArrayList<>();
        }
        List<T> list = new Gson().fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
        return list == null ? new ArrayList<T>() : list;
    }
}
