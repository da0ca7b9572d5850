/*
 * Turns an error string of the form CODE or CODE:detail into a short Chinese message for display.
 * The code before the first colon picks a case, and only the bad-arguments case reads the detail.
 * Codes it does not know give null. The class is deprecated, has only a private constructor, and
 * is used through its one static method.
 */
package com.zd.module.ocr.ui.ks;

import android.text.TextUtils;

import java.util.StringTokenizer;

@Deprecated
public class KsVerifyTokenUtil implements KSFaceVerifyStatusInterface {
    /* Server Error */
    private static final String INTERNAL_ERROR = "INTERNAL_ERROR"; //服务器内部错误
    private static final String MEGLIVE_DATA_ERROR = "MEGLIVE_DATA_ERROR"; //数据包解析失败
    private static final String MEGLIVE_DATA_BIZ_TOKEN_NOT_MATCH = "MEGLIVE_DATA_BIZ_TOKEN_NOT_MATCH"; //token不一致
    /* Authentication_Error */

    private static final String AUTHENTICATION_ERROR = "AUTHENTICATION_ERROR"; //无效签名

    /* Concurrency_Limit_Exceeded */
    private static final String CONCURRENCY_LIMIT_EXCEEDED = "CONCURRENCY_LIMIT_EXCEEDED"; //并发数超过限制

    /* API_Not_Found */
    private static final String API_NOT_FOUND = "API_NOT_FOUND"; //调用的API不存在

    /* Authorization_Error */
    private static final String AUTHORIZATION_ERROR = "AUTHORIZATION_ERROR"; //API的权限问题

    /* Missing_Arguments */
    private static final String MISSING_ARGUMENTS = "MISSING_ARGUMENTS"; //缺少某个必选参数

    /* Bad_Arguments */
    private static final String BAD_ARGUMENTS = "BAD_ARGUMENTS"; //身份证姓名字段 ( BAD_ARGUMENTS:idcard_name );身份证号码字段 ( BAD_ARGUMENTS:idcard )

    /* Image_Error */
    private static final String IMAGE_ERROR_UNSUPPORTED_FORMAT = "IMAGE_ERROR_UNSUPPORTED_FORMAT";//对应的图像无法解析
    private static final String INVALID_IMAGE_SIZE = "INVALID_IMAGE_SIZE"; //图像尺寸超限
    /**
     * Hides the inherited NO_FACE_FOUND; both hold the same text, so the case below matches either
     * way.
     */
    private static final String NO_FACE_FOUND = "NO_FACE_FOUND"; //图片中没有人脸
    private static final String MULTIPLE_FACES = "MULTIPLE_FACES"; //图片中的有多张人脸
    private static final String LOW_QUALITY = "LOW_QUALITY"; //图片质量太差




    private KsVerifyTokenUtil() {
    }

    /**
     * The input must hold at least one character other than a colon, since the first nextToken
     * throws NoSuchElementException when no token is left. Leading colons are skipped, so
     * ":LOW_QUALITY" still maps to the low-quality message.
     */
    public static String ksTokenErrorMsg(String tokenErrorMsg) {
        StringTokenizer stringTokenizer = new StringTokenizer(tokenErrorMsg, ":");
        String msg = null;
        // Cases match by exact, case-sensitive string equality, so "internal_error" falls to the
        // default.
        switch (stringTokenizer.nextToken()) {
            case INTERNAL_ERROR:
                msg = "服务器内部错误";
                break;
            case MEGLIVE_DATA_ERROR:
                msg = "数据包解析失败";
                break;
            case MEGLIVE_DATA_BIZ_TOKEN_NOT_MATCH:
                msg = "token不一致";
                break;
            case AUTHENTICATION_ERROR:
                msg = "无效签名";
                break;
            case CONCURRENCY_LIMIT_EXCEEDED:
                msg = "并发数超过限制";
                break;
            case API_NOT_FOUND:
                msg = "调用的API不存在";
                break;
            case AUTHORIZATION_ERROR:
                msg = "API的权限问题";
                break;
            case MISSING_ARGUMENTS:
                msg = "缺少某个必选参数";
                break;
            case BAD_ARGUMENTS:
                // BAD_ARGUMENTS must be followed by a colon and a detail, since nextToken throws
                // NoSuchElementException when no token is left; the detail runs up to the next
                // colon.
                String detail = stringTokenizer.nextToken(":");
                // idcard_name is tested first because it also contains idcard:
                // "BAD_ARGUMENTS:idcard_name" gives the name message, "BAD_ARGUMENTS:idcard" the
                // ID-number one, and any other detail the generic one.
                if (!TextUtils.isEmpty(detail) && detail.contains("idcard_name")) {
                    msg = "姓名有误";
                } else if (!TextUtils.isEmpty(detail) && detail.contains("idcard")) {
                    msg = "身份证号有误";
                } else {
                    msg = "某个参数解析出错";
                }
                break;
            case IMAGE_ERROR_UNSUPPORTED_FORMAT:
                msg = "对应的图像无法解析";
                break;
            case INVALID_IMAGE_SIZE:
                msg = "图像尺寸超限";
                break;
            case NO_FACE_FOUND:
                msg = "没有检测到人脸";
                break;
            case MULTIPLE_FACES:
                msg = "图片中的有多张人脸";
                break;
            case LOW_QUALITY:
                msg = "图片质量太差";
                break;
            default:

        }
        // Returns null for any code not listed, since the default case leaves msg unset.
        return msg;
    }
}
