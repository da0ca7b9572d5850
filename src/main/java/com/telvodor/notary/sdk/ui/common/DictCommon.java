package com.telvodor.notary.sdk.ui.common;

/**
 * 不同类型公证的字典key
 * <p>
 * 此为公共key
 *
 */

interface DictCommon {

}
