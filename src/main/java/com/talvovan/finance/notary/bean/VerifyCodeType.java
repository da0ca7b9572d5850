package com.talvovan.finance.notary.bean;

/**
 * 验证码类型: sent as its name in the "messageType" field (fastjson writes enums by name).
 */
public enum VerifyCodeType {
    register(1),    // 注册 / 绑定手机号
    retrieve(2);    // 找回密码

    private final int index;

    VerifyCodeType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * The type with this index; an unknown index gives register.
     */
    public static VerifyCodeType createInstance(int index) {
        for (VerifyCodeType type : values()) {
            if (type.index == index) {
                return type;
            }
        }
        return register;
    }
}
