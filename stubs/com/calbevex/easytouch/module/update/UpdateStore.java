// Stand-in for the app store's version lookup, which is not rebuilt: it answers with the
// installed version, so there is never an update.
package com.calbevex.easytouch.module.update;

import com.calbevex.easytouch.base.util.DeviceInfo;

final class UpdateStore {

    static int queryLatestVersionCode() {
        return DeviceInfo.getVersionCode();
    }
}
