/*
 * Fixed integer result codes kept as constants: general outcomes from 9200 to 9503 and business
 * errors 9901 and 9902.
 */
package com.talvovan.finance.notary.factory.interfaces;

/**
 * 定义返回状态码
 */
public interface AppResultCodeInterface {

    int OK = 9200;

    int Failure = 9400;

    int LOGIN_OVERDUE = 9401;

    int Forbidden = 9403;

    int BadGateway = 9502;

    int InternalServerError = 9500;

    int ServiceIsNotAvailable = 9503;

    // 业务异常判断
    int PARAM_ERROR = 9901;       // 参数错误
    int UNAME_OR_PWD_ERROR = 9902;  // 用户或密码错误

}
