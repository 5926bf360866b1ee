/*
 * Wraps access to KsAdSDK so that an init request is made before the load manager is returned or a
 * scene builder is created. Both public methods call checkSDKInit first. That method asks the
 * application object from MyApp to initialize the SDK whenever sHasInit is false.
 */
package com.dalriren.ixnolor.util.adset;

import androidx.annotation.NonNull;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.SplashAdExtraData;
import com.dalriren.ixnolor.base.MyApp;

public final class KSSdkInitUtil {

    private static final String APP_KEY = "YOUR_KS_APP_KEY";
    private static final String APP_WB_KEY = "YOUR_KS_APP_WB_KEY";
    private static volatile boolean sHasInit = false;

    private static final String TAG = "KSAdSDK";

    /**
     * Runs at the start of every SDK access here, and reaches the SDK init through the application
     * instance rather than a passed-in context.
     */
    private static void checkSDKInit() {
        if (!sHasInit) {
            MyApp.Companion.getAppContext().initKSSDK(MyApp.Companion.getAppContext());
        }
    }

    @NonNull
    public static KsLoadManager getLoadManager() {
        checkSDKInit();
        return KsAdSDK.getLoadManager();
    }

    public static KsScene.Builder createKSSceneBuilder(long entryId) {
        checkSDKInit();

        SplashAdExtraData splashAdExtraData = new SplashAdExtraData();
        splashAdExtraData.setDisableShakeStatus(true);

        final KsScene.Builder ksSceneBuilder = new KsScene.Builder(entryId);
        // Every scene built here carries this back URL and the splash data with shake turned off;
        // callers set the rest on the builder.
        ksSceneBuilder.setBackUrl("ksad://returnback");
        ksSceneBuilder.setSplashExtraData(splashAdExtraData);
        return ksSceneBuilder;
    }

}
