package com.telvodor.notary.sdk.ui.main.interfaces;

/**
 * JS 和 原生交互的 方法名
 *
 */
public interface NotarySdkActionType {

    /**
     * 页面路由 路径
     */
    interface WebPageRoute {
        /**
         * H5首页
         */
        String INDEX_PAGE_ROUTE = "1";
        /**
         * 签署流程进度列表
         */
        String NOTARY_SIGNATURE = "signaturestatus/";
        /**
         * 跳过签署流程
         */
        String NOTARY_JUMPED_DETAIL = "jumpdetail/";
        /**
         * 查看结果
         */
        String NOTARY_RESULT = "notaryresult/";
        /**
         * 证书详情
         */
        String NOTARY_PARTICULAR = "bidRecordParticular";

        /**
         * 婚姻携配地址
         */
        String NOTARY_MARRIAGE = "notarymarriage/";

    }

    /**
     * Names used when native code calls into the page. The values must match the names the H5 page
     * defines, not the Java constant names.
     */
    interface WebClient {
        // 向页面注入的方法名
        String JavascriptFunctionName = "Hybrid.onFunAssemblyApp";

        /**
         * 从原生跳回H5的方法
         */
        String setUserToken = "setUserToken";


        // -------------------- Web端的方法名 -------------------- //
        /**
         * Web关闭“上传材料”界面
         */
        String onRefresh = "onRefresh";
        /**
         * Web 从 “临时代码二维码”界面-返回H5界面
         */
        String onTemporarily = "onTemporarily";
        /**
         * 婚内型同居关系类型
         */
        String notaryMarriage = "MarriageType";
        /**
         * 原生APP-完成上传材料操作
         */
        String uploadMaterialFileCallback = "uploadMaterialFileCallback";
        /**
         * 返回主界初始“已读APP的提供图片协议材料”，
         * 有些材料可能要弹窗显示
         */
        String onReadMaterial = "onReadMaterial";

    }

    /**
     * The page sends these values as actionType to doSomeThingAtAndroid, and switchAction matches
     * on the value, not the name. For example, toShare is matched by "zzStartQrCode". They are
     * used as switch case labels, so they must stay compile-time constants with distinct values; a
     * duplicate would not compile. Changing a value breaks the matching call from the page, which
     * then falls into the "under development" toast.
     */
    interface AndroidClient {
        // 向原生注入的方法名
        String JavascriptFunctionName = "ZzNotarySdkInject";

        // -------------------- H5端的方法名 -------------------- //

        /**
         * 退出自己的证书功能的 功能窗口
         * dismissNotaryWindow
         */
        String exitOurSdk = "dismissNotaryWindow";

        /**
         * 打开 PDF文件操作
         * openPdf
         */
        String openPdf = "openPdf";

        /**
         * 调起视频客服
         * chatVideo
         */
        String chatVideo = "chatVideo";

        /**
         * 清空历史记录
         * clearHistoryPage
         */
        String clearHistoryPage = "clearHistoryPage";

        /**
         * 打开 多图的预览
         * openImage
         */
        String openImage = "openImage";

        /**
         * 提示框
         */
        String onToastInfo = "toastInfo";

        /**
         * 控制台 打印日志信息
         */
        String onPrintLogInfo = "printLogInfo";

        /**
         * 调起支付宝、微信
         * toPay
         */
        String toPay = "toPay";

        /**
         * 上传材料时 调起文件选择器实现选择图片的逻辑
         * uploadImageFile
         */
        String uploadImageFile = "zzUploadImageFile";

        /**
         * 人脸识别 实人认证动作后 的 唯一标识 ID
         * startLivingSign
         */
        String startLivingSign = "zzStartLivingSign";

        /**
         * 上传多张图片 证据1-4
         * uploadOnlyImage
         */
        String uploadOnlyImage = "zzUploadOnlyImage";

        /**
         * 打开二维码页面
         * startQrCode
         */
        String toShare = "zzStartQrCode";

        /**
         * 回到 H5 的首页
         * toPerson
         */
        String toPerson = "zzToPerson";

        /**
         * OCR识别成功后Web端获取到认证结果后需要返回 桌面（）标注
         * zzStartOcrVerify
         */
        String startOcrVerify = "zzStartOcrVerify";

        /**
         * 用户标识过期
         * loginOverdue
         */
        String loginOverdue = "loginOverdue";

        /**
         * 录制类型，人脸识别
         */
        String startLivingRecordSign = "zzStartLivingRecordSign";

        /**
         * 上传文件
         */
        String uploadFile = "zzUploadFile";

        /**
         * 打开 视频
         * openVideo
         */
        String openVideo = "openVideo";


    }


}
