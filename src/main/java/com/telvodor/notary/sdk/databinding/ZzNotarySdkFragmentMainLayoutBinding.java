/*
 * Binds the SDK main fragment layout under a LinearLayout root. bind looks up fifteen child views
 * by ID in a fixed order: a RelativeLayout container, a debug LinearLayout, eleven buttons, a URL
 * EditText and a SuperTextView. It stores them in final fields. A missing view stops the lookups
 * and throws with that view's resource name. inflate goes through bind, so inflated and existing
 * views meet the same checks.
 */
package com.telvodor.notary.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.telvodor.notary.sdk.R;

public final class ZzNotarySdkFragmentMainLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only the container itself is bound; nothing inside it has a field here.
   */
  @NonNull
  public final RelativeLayout rlMainWebViewContainer;

  /**
   * Eleven Button fields follow; each is non-null once bind returns, since any missing one aborts
   * construction.
   */
  @NonNull
  public final Button zzNotarySdkMainChooseImage;

  @NonNull
  public final Button zzNotarySdkMainChoosePdf;

  @NonNull
  public final LinearLayout zzNotarySdkMainDebugView;

  @NonNull
  public final Button zzNotarySdkMainLiving;

  @NonNull
  public final Button zzNotarySdkMainLookPdf;

  @NonNull
  public final Button zzNotarySdkMainLookVideo;

  @NonNull
  public final Button zzNotarySdkMainOcr;

  @NonNull
  public final Button zzNotarySdkMainPay;

  @NonNull
  public final Button zzNotarySdkMainScanPic;

  @NonNull
  public final Button zzNotarySdkMainSign;

  @NonNull
  public final Button zzNotarySdkMainVideo;

  @NonNull
  public final EditText zzNotarySdkMainWebViewUrl;

  @NonNull
  public final Button zzNotarySdkMainWebViewUrlGo;

  /**
   * SuperTextView comes from the com.coorchice library, so the layout must use that class for this
   * ID or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SuperTextView zzSdkMainLoading;

  private ZzNotarySdkFragmentMainLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlMainWebViewContainer, @NonNull Button zzNotarySdkMainChooseImage,
      @NonNull Button zzNotarySdkMainChoosePdf, @NonNull LinearLayout zzNotarySdkMainDebugView,
      @NonNull Button zzNotarySdkMainLiving, @NonNull Button zzNotarySdkMainLookPdf,
      @NonNull Button zzNotarySdkMainLookVideo, @NonNull Button zzNotarySdkMainOcr,
      @NonNull Button zzNotarySdkMainPay, @NonNull Button zzNotarySdkMainScanPic,
      @NonNull Button zzNotarySdkMainSign, @NonNull Button zzNotarySdkMainVideo,
      @NonNull EditText zzNotarySdkMainWebViewUrl, @NonNull Button zzNotarySdkMainWebViewUrlGo,
      @NonNull SuperTextView zzSdkMainLoading) {
    // The private constructor only stores references; all checking happens in bind, so instances
    // come only from bind or inflate.
    this.rootView = rootView;
    this.rlMainWebViewContainer = rlMainWebViewContainer;
    this.zzNotarySdkMainChooseImage = zzNotarySdkMainChooseImage;
    this.zzNotarySdkMainChoosePdf = zzNotarySdkMainChoosePdf;
    this.zzNotarySdkMainDebugView = zzNotarySdkMainDebugView;
    this.zzNotarySdkMainLiving = zzNotarySdkMainLiving;
    this.zzNotarySdkMainLookPdf = zzNotarySdkMainLookPdf;
    this.zzNotarySdkMainLookVideo = zzNotarySdkMainLookVideo;
    this.zzNotarySdkMainOcr = zzNotarySdkMainOcr;
    this.zzNotarySdkMainPay = zzNotarySdkMainPay;
    this.zzNotarySdkMainScanPic = zzNotarySdkMainScanPic;
    this.zzNotarySdkMainSign = zzNotarySdkMainSign;
    this.zzNotarySdkMainVideo = zzNotarySdkMainVideo;
    this.zzNotarySdkMainWebViewUrl = zzNotarySdkMainWebViewUrl;
    this.zzNotarySdkMainWebViewUrlGo = zzNotarySdkMainWebViewUrlGo;
    this.zzSdkMainLoading = zzSdkMainLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received.
    return rootView;
  }

  @NonNull
  public static ZzNotarySdkFragmentMainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZzNotarySdkFragmentMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root to parent afterwards only when asked, so parent may be
    // null only when attachToParent is false.
    View root = inflater.inflate(R.layout.zz_notary_sdk_fragment_main_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZzNotarySdkFragmentMainLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its ID in id before the lookup, so breaking out of this block leaves id on
    // the first missing view and skips the constructor call.
    missingId: {
      // Lookups run in the alphabetical order of the field names; with several views missing, only
      // the first in this sequence is reported, e.g. choose_pdf ahead of video.
      id = R.id.rl_main_webView_container;
      RelativeLayout rlMainWebViewContainer = rootView.findViewById(id);
      if (rlMainWebViewContainer == null) {
        break missingId;
      }

      id = R.id.zz_notary_sdk_main_choose_image;
      Button zzNotarySdkMainChooseImage = rootView.findViewById(id);
      if (zzNotarySdkMainChooseImage == null) {
        break missingId;
      }

      id = R.id.zz_notary_sdk_main_choose_pdf;
      Button zzNotarySdkMainChoosePdf = rootView.findViewById(id);
      if (zzNotarySdkMainChoosePdf == null) {
        break missingId;
      }

      // The debug panel is bound like every other view, so it must be present in the layout
      // whatever its visibility.
      id = R.id.zz_notary_sdk_main_debug_view;
      LinearLayout zzNotarySdkMainDebugView = rootView.findViewById(id);
      if (zzNotarySdkMainDebugView == null) {
        break missingId;
      }

      id = R.id.zz_notary_sdk_main_living;
      Button zzNotarySdkMainLiving = rootView.findViewById(id);
      if (zzNotarySdkMainLiving == null) {
        break missingId;
      }

      id = R.id.zz_notary_sdk_main_look_pdf;
      Button zzNotarySdkMainLookPdf = rootView.findViewById(id);
      if (zzNotarySdkMainLookPdf == null) {
        break missingId;
      }

      id = R.id.zz_notary_sdk_main_look_video;
      Button zzNotarySdkMainLookVideo = rootView.findViewById(id);
      if (zzNotarySdkMainLookVideo == null) {
        break missingId;
      }

      id = R.id.zz_notary_sdk_main_ocr;
      Button zzNotarySdkMainOcr = rootView.findViewById(id);
      if (zzNotarySdkMainOcr == null) {
        break missingId;
      }

      id = R.id.zz_notary_sdk_main_pay;
      Button zzNotarySdkMainPay = rootView.findViewById(id);
      if (zzNotarySdkMainPay == null) {
        break missingId;
      }

      id = R.id.zz_notary_sdk_main_scan_pic;
      Button zzNotarySdkMainScanPic = rootView.findViewById(id);
      if (zzNotarySdkMainScanPic == null) {
        break missingId;
      }

      id = R.id.zz_notary_sdk_main_sign;
      Button zzNotarySdkMainSign = rootView.findViewById(id);
      if (zzNotarySdkMainSign == null) {
        break missingId;
      }

      id = R.id.zz_notary_sdk_main_video;
      Button zzNotarySdkMainVideo = rootView.findViewById(id);
      if (zzNotarySdkMainVideo == null) {
        break missingId;
      }

      // Typed as EditText; a view of another type under this ID throws ClassCastException rather
      // than reaching the missing-view branch.
      id = R.id.zz_notary_sdk_main_web_view_url;
      EditText zzNotarySdkMainWebViewUrl = rootView.findViewById(id);
      if (zzNotarySdkMainWebViewUrl == null) {
        break missingId;
      }

      id = R.id.zz_notary_sdk_main_web_view_url_go;
      Button zzNotarySdkMainWebViewUrlGo = rootView.findViewById(id);
      if (zzNotarySdkMainWebViewUrlGo == null) {
        break missingId;
      }

      // Last lookup; reaching the constructor means all fifteen views were found.
      id = R.id.zz_sdk_main_loading;
      SuperTextView zzSdkMainLoading = rootView.findViewById(id);
      if (zzSdkMainLoading == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a LinearLayout throws
      // ClassCastException even when every child exists.
      return new ZzNotarySdkFragmentMainLayoutBinding((LinearLayout) rootView,
          rlMainWebViewContainer, zzNotarySdkMainChooseImage, zzNotarySdkMainChoosePdf,
          zzNotarySdkMainDebugView, zzNotarySdkMainLiving, zzNotarySdkMainLookPdf,
          zzNotarySdkMainLookVideo, zzNotarySdkMainOcr, zzNotarySdkMainPay, zzNotarySdkMainScanPic,
          zzNotarySdkMainSign, zzNotarySdkMainVideo, zzNotarySdkMainWebViewUrl,
          zzNotarySdkMainWebViewUrlGo, zzSdkMainLoading);
    }
    // Turns the stored numeric ID into its package:id/entry resource name for the message; e.g. a
    // missing URL field reports its web_view_url ID name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
