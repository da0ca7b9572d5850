package com.zd.module.ocr.ui.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.galsavan.basecore.BaseNotaryFragment;

/**
 * Base of the OCR fragments: BaseNotaryFragment (lifecycle, loading, lazy data). A fragment that is
 * added already shown (add + show in one transaction) gets no onHiddenChanged call, so once its
 * view and host exist it counts as shown and onLazyData fires; later shows give onReloadLazyData.
 */
public abstract class ZdOcrBaseFragment extends BaseNotaryFragment {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!isHidden() && getUserVisibleHint()) {
            onHiddenChanged(false);
        }
    }
}
