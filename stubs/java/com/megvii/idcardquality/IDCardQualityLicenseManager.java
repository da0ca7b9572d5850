// Stand-in for Megvii Face++ ID card quality SDK (licence manager): no licence can be held here, so every check refuses.
package com.megvii.idcardquality;

import android.content.Context;

public class IDCardQualityLicenseManager {
    private final Context context;

    public IDCardQualityLicenseManager(Context context) {
        this.context = context;
    }

    /** Seconds of licence left in the cache; always 0: this stand-in never stores a licence. */
    public long checkCachedLicense() {
        return 0;
    }

    /** The request context sent to the licence server: device uuid and app package. */
    public String getContext(String uuid) {
        String pkg = context == null ? "" : context.getPackageName();
        return "uuid=" + uuid + ";package=" + pkg + ";api=idcard_quality";
    }
}
