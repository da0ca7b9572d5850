/*
 * Binds the share layout's five views that have ids (an ImageButton, two ImageViews and two
 * LinearLayouts) to final fields on an object whose root is a LinearLayout. inflate builds the
 * layout without attaching, attaches it by hand if asked, and passes the root to bind. bind looks
 * up each id in order, stops at the first miss and throws a NullPointerException naming it.
 * Otherwise it calls the private constructor, so no field is ever null.
 */
package com.telvodor.notary.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telvodor.notary.sdk.R;

public final class ZzNotarySdkShareLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibShareDialogClose;

  @NonNull
  public final ImageView ivShareQrCode;

  @NonNull
  public final LinearLayout llShareDownloadImage;

  @NonNull
  public final LinearLayout llShareToWechat;

  @NonNull
  public final ImageView wxLogo;

  /**
   * The constructor is private, so only bind creates instances. Both ImageViews and both
   * LinearLayouts share a type, so arguments swapped within a type would compile without error.
   */
  private ZzNotarySdkShareLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton ibShareDialogClose, @NonNull ImageView ivShareQrCode,
      @NonNull LinearLayout llShareDownloadImage, @NonNull LinearLayout llShareToWechat,
      @NonNull ImageView wxLogo) {
    this.rootView = rootView;
    this.ibShareDialogClose = ibShareDialogClose;
    this.ivShareQrCode = ivShareQrCode;
    this.llShareDownloadImage = llShareDownloadImage;
    this.llShareToWechat = llShareToWechat;
    this.wxLogo = wxLogo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZzNotarySdkShareLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZzNotarySdkShareLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that the layout root, not the parent, is returned. When
    // attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.zz_notary_sdk_share_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZzNotarySdkShareLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // On a miss, the break leaves id at the failed lookup. For example, a layout without wx_logo
    // reaches the throw with id set to the wx_logo id, after the four earlier lookups have
    // succeeded.
    missingId: {
      id = R.id.ib_share_dialog_close;
      ImageButton ibShareDialogClose = rootView.findViewById(id);
      if (ibShareDialogClose == null) {
        break missingId;
      }

      id = R.id.iv_share_qr_code;
      ImageView ivShareQrCode = rootView.findViewById(id);
      if (ivShareQrCode == null) {
        break missingId;
      }

      id = R.id.ll_share_download_image;
      LinearLayout llShareDownloadImage = rootView.findViewById(id);
      if (llShareDownloadImage == null) {
        break missingId;
      }

      id = R.id.ll_share_to_wechat;
      LinearLayout llShareToWechat = rootView.findViewById(id);
      if (llShareToWechat == null) {
        break missingId;
      }

      id = R.id.wx_logo;
      ImageView wxLogo = rootView.findViewById(id);
      if (wxLogo == null) {
        break missingId;
      }

      // The root must be a LinearLayout. A root of any other class throws a ClassCastException
      // here, after every lookup has passed.
      return new ZzNotarySdkShareLayoutBinding((LinearLayout) rootView, ibShareDialogClose,
          ivShareQrCode, llShareDownloadImage, llShareToWechat, wxLogo);
    }
    // This line is reached only through a break, with id naming the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
