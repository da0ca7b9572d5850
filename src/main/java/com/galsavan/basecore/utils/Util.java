package com.galsavan.basecore.utils;

import com.zd.module.ocr.util.CommonUtil;

/**
 * Click-time and phone checks shared by the app and the SDK; one state with the OCR module's CommonUtil.
 */
public class Util {

    private Util() {
    }

    /**
     * 初始化点击时间
     */
    public static void initClickTime() {
        CommonUtil.initClickTime();
    }

    /**
     * 判断是否是快速双击
     *
     * @return true 快速双击
     */
    public static boolean isFastDoubleClick() {
        return CommonUtil.isFastDoubleClick();
    }

    /**
     * 验证手机格式: 11 digits, the first being 1
     */
    public static boolean isChinaPhoneLegal(String str) {
        return CommonUtil.isChinaPhoneLegal(str);
    }

    /**
     * 是否是手机号
     */
    public static boolean isPhone(String phone) {
        return isChinaPhoneLegal(phone);
    }
}
