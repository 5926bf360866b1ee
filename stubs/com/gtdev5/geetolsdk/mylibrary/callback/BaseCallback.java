// Replacement of the GeetolSDK library (not served by any registry): request callback whose type
// argument T tells HttpUtils which bean the JSON answer is parsed into.
package com.gtdev5.geetolsdk.mylibrary.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseCallback<T> {

    /** T as written by the subclass (e.g. ListResultBean<FeedbackBean>), or null if unknown. */
    final Type mType;

    public BaseCallback() {
        mType = findType(getClass());
    }

    public Type getType() {
        return mType;
    }

    private static Type findType(Class<?> cls) {
        while (cls != null && cls != Object.class) {
            Type sup = cls.getGenericSuperclass();
            if (sup instanceof ParameterizedType
                    && ((ParameterizedType) sup).getRawType() == BaseCallback.class) {
                Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
                return (arg instanceof Class || arg instanceof ParameterizedType) ? arg : null;
            }
            cls = cls.getSuperclass();
        }
        return null;
    }

    public void onRequestBefore() {
    }

    public void onFailure(Request request, Exception e) {
    }

    public void onSuccess(Response response, T t) {
    }

    public void onError(Response response, int errorCode, Exception e) {
    }
}
