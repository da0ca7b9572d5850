// Stand-in for Megvii Face++ licence manager: there is no licence server, so every network request is refused.
package com.megvii.licensemanager;

import android.content.Context;

import com.megvii.idcardquality.IDCardQualityLicenseManager;

import java.util.ArrayList;
import java.util.List;

public class Manager {
    private final List<IDCardQualityLicenseManager> managers = new ArrayList<>();

    public Manager(Context context) {
    }

    public void registerLicenseManager(IDCardQualityLicenseManager manager) {
        if (manager != null) managers.add(manager);
    }

    /** Asks for a licence for the registered managers; always refused (false), no key is ever stored. */
    public boolean takeLicenseFromNetwork(String requestContext) {
        return false;
    }
}
