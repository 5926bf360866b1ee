/*
 * Turns an object's own non-null fields into a map from field name to string value, using
 * reflection.
 */
package com.dalriren.ixnolor.util;

import com.gtdev5.geetolsdk.mylibrary.util.MapUtils;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * <pre>
 *     desc   : 反射的工具类
 * </pre>
 */
public class ReflectionUtil {


    /**
     * 将对象中的字段及字段值转化成Map
     */
    public static Map<String,String> objectToMap(Object obj) {
        if(obj == null) {
            return null;
        }
        Map<String,String> mapResult= null;
        try {
            mapResult = MapUtils.getCurrencyMap();
            Class clazz = obj.getClass();
            // getDeclaredFields returns only the fields declared on the runtime class, private
            // ones included, and no inherited ones; that is why setAccessible is called.
            Field[] fields = clazz.getDeclaredFields();
            for(Field field : fields) {
                field.setAccessible(true);
                Object o1 = field.get(obj);
                // Null values and the Parcelable CREATOR field are left out.
                if(o1!=null&&!"CREATOR".equals(field.getName())) {
                    // A non-null hasChange is always stored as "1", whatever its actual value.
                    if("hasChange".equals(field.getName())){
                        mapResult.put(field.getName(),String.valueOf(1));
                    }else {
                        mapResult.put(field.getName(), String.valueOf(o1));
                    }
                }
            }

        }catch (IllegalAccessException e) {
            // An access failure drops the partly built map and returns null, the same result as
            // null input.
            return null;
        }
        return mapResult;
    }

}
