/*
 * Builds a bottom sheet dialog around a given view and sets its collapsed peek height to 68% of
 * the screen height. The dialog is dismissed when the sheet is swiped hidden.
 */
package com.talvovan.finance.notary.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talvovan.finance.notary.R;

public class BottomDialogFactory {
    private BottomSheetBehavior<View> dialogBehavior;
    private BottomSheetDialog bottomSheetDialog;
    private Button mBtnBottomDialog;

    public static BottomSheetDialog createBottomDialog(Context context, View view) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context, R.style.Theme_Design_BottomSheetDialog);
        bottomSheetDialog.setContentView(view);
        // This must come after setContentView, which places the view inside the sheet container;
        // the behavior is then read from that parent.
        BottomSheetBehavior<View> dialogBehavior = BottomSheetBehavior.from((View) view.getParent());
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example, a 2000-pixel-tall display gives 1360.0, which the cast below turns into a
        // 1360-pixel peek height.
        double screenHeight = dm.heightPixels * 0.68;
        dialogBehavior.setPeekHeight((int) screenHeight);
        dialogBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialog.dismiss();
                    // Resets the state after dismissal, so the sheet opens at its peek height
                    // instead of staying hidden if this dialog is shown again.
                    dialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        return bottomSheetDialog;
    }
}
