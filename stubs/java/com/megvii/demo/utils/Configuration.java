// Stand-in for the Megvii ID card demo (Configuration): card side to scan and the device uuid, kept in shared preferences.
package com.megvii.demo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Configuration {
    private static final String PREFS = "megvii_idcard_config";
    private static final String KEY_CARD_TYPE = "card_type";
    private static final String KEY_UUID = "uuid";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** 1 = portrait side, 2 = emblem side. */
    public static void setCardType(Context context, int cardType) {
        prefs(context).edit().putInt(KEY_CARD_TYPE, cardType).apply();
    }

    public static int getCardType(Context context) {
        return prefs(context).getInt(KEY_CARD_TYPE, 1);
    }

    /** A random id made on first use and kept afterwards. */
    public static String getUUID(Context context) {
        SharedPreferences p = prefs(context);
        String uuid = p.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            p.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
