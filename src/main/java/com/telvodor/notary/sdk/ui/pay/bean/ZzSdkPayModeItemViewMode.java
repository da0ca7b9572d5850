/*
 * One entry in the payment option list. Name, icon, type and availability are fixed at
 * construction; only the selected flag changes afterwards.
 */
package com.telvodor.notary.sdk.ui.pay.bean;

/**
 * 支付方式列表项：名称、图标、支付方式、是否可用，select 为用户当前选择
 */
public class ZzSdkPayModeItemViewMode {
    private final String name;
    private final int iconRes;
    private final ZzSdkPayType payType;
    private final boolean enable;
    /**
     * Starts false; the pay mode adapter sets it on every item after a tap, leaving exactly one
     * item true.
     */
    private boolean select;

    public ZzSdkPayModeItemViewMode(String name, int iconRes, ZzSdkPayType payType, boolean enable) {
        this.name = name;
        this.iconRes = iconRes;
        this.payType = payType;
        this.enable = enable;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public ZzSdkPayType getPayType() {
        return payType;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
