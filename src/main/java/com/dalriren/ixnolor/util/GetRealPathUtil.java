/*
 * Turns a content URI served by a FileProvider back into an absolute file path, then escapes a few
 * URI-special characters in it. getFPUriToPath searches the installed packages for a provider
 * whose authority list contains the URI's authority. On a match it calls FileProvider's internal
 * path strategy through reflection to map the URI to a File. Any exception along the way is
 * caught, and null is returned when no File is produced.
 */
package com.dalriren.ixnolor.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class GetRealPathUtil {

    public static String getFPUriToPath(Context context, Uri uri) {
        try {
            PackageManager pckMan = context.getPackageManager();
            // GET_PROVIDERS is needed so each PackageInfo has its providers array filled; without
            // it providers would be null and nothing would match.
            List<PackageInfo> packs = pckMan.getInstalledPackages(PackageManager.GET_PROVIDERS);
            if (packs != null) {
                for (PackageInfo packInfo : packs) {
                    ProviderInfo[] providers = packInfo.providers;
                    if (providers != null) {
                        for (ProviderInfo providerInfo : providers) {
                            String authority = uri.getAuthority();
                            String providerAuthority = providerInfo.authority;
                            // A provider may declare several authorities, separated by ";".
                            if (null != authority && providerAuthority != null && java.util.Arrays.asList(providerAuthority.split(";")).contains(authority)) {
                                try {
                                    // getPathStrategy is private and static in FileProvider, so it
                                    // is found by name, made accessible, and invoked with a null
                                    // receiver, this context and the authority.
                                    Method method = FileProvider.class.getDeclaredMethod("getPathStrategy",
                                            Context.class, String.class);
                                    method.setAccessible(true);
                                    Object invokeObj = method.invoke(null, context, uri.getAuthority());
                                    if (invokeObj != null) {
                                        // PathStrategy is a nested type of FileProvider, so its
                                        // getFileForUri is reached through its binary class name
                                        // with the "$" separator.
                                        Class<?> PathStrategy = Class.forName(FileProvider.class.getName() + "$PathStrategy");
                                        Method getFileForUri = PathStrategy.getDeclaredMethod("getFileForUri", Uri.class);
                                        getFileForUri.setAccessible(true);
                                        Object getFileForUriObj = getFileForUri.invoke(invokeObj, uri);
                                        if (getFileForUriObj != null && getFileForUriObj instanceof File) {
                                            return  GetRealPathUtil.replace(((File) getFileForUriObj).getAbsolutePath());
                                        }
                                    }
                                    // After the first matching provider the inner loop ends
                                    // whether or not a File came back, but the outer loop goes on
                                    // to the next package.
                                    break;
                                } catch (NoSuchMethodException | InvocationTargetException |
                                         IllegalAccessException | ClassNotFoundException e) {
                                    Log.e("GetRealPathUtil", e.toString());
                                    e.printStackTrace();
                                    break;
                                }

                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * "%" is replaced first so the "%" added by later replacements is not escaped again; for
     * example "a#b%c" becomes "a#b%25c" and then "a%23b%25c".
     */
    public static String replace(String path){
        if(path.contains("%")){
            path=path.replace("%","%25");
        }
        if(path.contains("#")){
            path=path.replace("#","%23");
        }
        if(path.contains("&")){
            path=path.replace("&","%26");
        }
        if(path.contains("?")){
            path=path.replace("?","%3F");
        }

        return path;
    }
}
