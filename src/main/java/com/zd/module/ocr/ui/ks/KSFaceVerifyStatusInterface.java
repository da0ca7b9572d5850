/*
 * Holds shared constants only and is marked deprecated: string status codes for a
 * face-verification flow and a set of integer verification results. KsVerifyTokenUtil implements
 * it and so inherits every constant.
 */
package com.zd.module.ocr.ui.ks;

@Deprecated
public interface KSFaceVerifyStatusInterface {
    //=================================================================================
    String SUCCESS = "SUCCESS";
    String GET_CONFIG_FAIL = "GET_CONFIG_FAIL";
    /**
     * FAIL_LIVING_FACE_ATTACK 活体攻击
     * FAIL_EYES_CLOSE_DETECTION 无法检测到张开的眼睛
     */
    String UNDETECTED_FACE = "UNDETECTED_FACE";
    String FAIL_LIVING_FACE_ATTACK = "FAIL_LIVING_FACE_ATTACK";
    String VIDEO_LACK_FRAMES = "VIDEO_LACK_FRAMES";


    String DATA_SOURCE_ERROR = "DATA_SOURCE_ERROR";
    String PHOTO_FORMAT_ERROR = "PHOTO_FORMAT_ERROR";
    String FAIL_EYES_CLOSE_DETECTION = "FAIL_EYES_CLOSE_DETECTION";
    String PASS_LIVING_NOT_THE_SAME = "PASS_LIVING_NOT_THE_SAME";


    String BIZ_TOKEN_DENIED = "BIZ_TOKEN_DENIED";
    /**
     * Carries the same text as the private NO_FACE_FOUND in KsVerifyTokenUtil, so either constant
     * matches the same input.
     */
    String NO_FACE_FOUND = "NO_FACE_FOUND";
    String NO_ID_PHOTO = "NO_ID_PHOTO";
    String ID_NUMBER_NAME_NOT_MATCH = "ID_NUMBER_NAME_NOT_MATCH";
    //账户与身份证不匹配
    String AUTHENTICATION_FAIL = "AUTHENTICATION_FAIL";

    /**
     * SDK版本过老，请升级SDK
     */
    String SDK_TOO_OLD = "SDK_TOO_OLD";
    /**
     * 没有身份证号
     */
    String NO_ID_CARD_NUMBER = "NO_ID_CARD_NUMBER";
    /**
     * 用户取消
     */
    String USER_CANCELLATION = "USER_CANCELLATION";
    /**
     * 超时(用户超时未操作)
     */
    String USER_TIMEOUT = "USER_TIMEOUT";
    /**
     * 认证失败
     */
    String VERIFICATION_FAILURE = "VERIFICATION_FAILURE";
    /**
     * 无权限使用
     */
    String MOBILE_PHONE_NO_AUTHORITY = "MOBILE_PHONE_NO_AUTHORITY";
    /**
     * 手机不支持
     */
    String MOBILE_PHONE_NOT_SUPPORT = "MOBILE_PHONE_NOT_SUPPORT";
    //=========================================================================================================
    /**
     * 活体判断不通过
     */
    String ACTION_ERROR = "ACTION_ERROR";

    //==========================================================================================================
    int VERIFY_SUCCESS = 1000;
    /**
     * The integer results fall into bands of a thousand, with each sub-code sharing its band's
     * leading digit, such as VERIFY_FAILED_FREE at 3100 inside the 3000 band.
     */
    int VERIFY_SUCCESS_DEFECT = 2000;

    int VERIFY_FAILED = 3000;
    int VERIFY_FAILED_FREE = 3100;

    int VERIFY_DISCREPANCY = 4000;
    int VERIFY_DISCREPANCY_BIO = 4200;
    int VERIFY_DISCREPANCY_SERVER = 4100;
}
