// Stand-in for the Honor ad SDK (not served by any registry): app install notice (never called by the stand-in).
package com.hihonor.adsdk.base.callback;

import com.hihonor.adsdk.base.bean.InstallResultBean;

public interface AppDownloadListener {
    void installFinish(InstallResultBean installResultBean);
}
