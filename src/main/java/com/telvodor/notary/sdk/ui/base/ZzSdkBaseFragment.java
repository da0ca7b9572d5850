package com.telvodor.notary.sdk.ui.base;

import com.galsavan.basecore.BaseNotaryFragment;

/**
 * SDK 页面 Fragment 基类：生命周期绑定（RxLifecycle）、mContext、loading 等沿用 basecore 的 BaseNotaryFragment
 */
public abstract class ZzSdkBaseFragment extends BaseNotaryFragment {
}
