/*
 * Business result codes compared against the response envelope's code; ZdOcrNetworkManager checks
 * OK and LOGIN_OVERDUE.
 */
package com.zd.module.ocr.factory.interfaces;

public interface ZdOcrResultCodeInterface {
    int OK = 9200;
    int Failure = 9400;
    int Forbidden = 9403;
    int LOGIN_OVERDUE = 9401;
    int InternalServerError = 9500;
    int BadGateway = 9502;
    int ServiceIsNotAvailable = 9503;

    int PARAM_ERROR = 9901;
    int UNAME_OR_PWD_ERROR = 9902;
}
