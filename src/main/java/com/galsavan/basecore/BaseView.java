/*
 * Callbacks that a screen implements to show errors and loading.
 */
package com.galsavan.basecore;

public interface BaseView {
    void error(String error);
    void loading();
    void cancelLoading();
}
