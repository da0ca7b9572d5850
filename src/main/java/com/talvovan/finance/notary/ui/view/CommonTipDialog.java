package com.talvovan.finance.notary.ui.view;

import android.content.Context;

/**
 * The app's tip dialog: the SDK's CommonTipDialog under the app's name (one dialog for both).
 */
public class CommonTipDialog extends com.telvodor.notary.sdk.view.CommonTipDialog {

    public CommonTipDialog(Context context) {
        super(context);
    }

    public static class Builder extends com.telvodor.notary.sdk.view.CommonTipDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
