/*
 * Holds a typed, final reference to each view of the zz_notary_sdk_rtc_vdeo_activity layout that
 * has an id, found once so callers need not search the tree again. Callers get an instance in one
 * of two ways: inflate builds the layout and hands its root to bind, or bind is called directly
 * with a root that is already inflated. bind looks up each id in a fixed order and stops at the
 * first one it cannot find, throwing a NullPointerException that names that id. When every lookup
 * succeeds, bind passes all the views to the private constructor, so no instance ever holds a null
 * field. getRoot returns the LinearLayout passed to bind.
 */
package com.telvodor.notary.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.telvodor.notary.sdk.R;
import com.telvodor.notary.sdk.view.zz_notary_sdk_volatileStepView;

/**
 * Implements ViewBinding, so the root is reachable through getRoot. Every field is final, so an
 * instance never changes after it is built.
 */
public final class ZzNotarySdkRtcVdeoActivityBinding implements ViewBinding {
  /**
   * This is the top-level view of the layout. It is private and reached only through getRoot,
   * which is the accessor the ViewBinding contract defines.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The title-bar widgets btnBack, btnRight, rlTitleBar and tvTitle each have their own id, so
   * renaming one id in the layout breaks only that one lookup in bind.
   */
  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnRight;

  @NonNull
  public final RelativeLayout rlTitleBar;

  @NonNull
  public final LinearLayout trtcLlController;

  /**
   * trtcTcCloudMultiFourGroup and trtcTcCloudMultiNineGroup are bound separately, and so are the
   * field sets for each group. Both groups must therefore exist in the layout, even if only one of
   * them is used at a time.
   */
  @NonNull
  public final LinearLayout trtcTcCloudMultiFourGroup;

  @NonNull
  public final LinearLayout trtcTcCloudMultiNineGroup;

  /**
   * There are seven numbered nine-group video views. Each NineViewN matches by number the
   * FrameLayout NineViewItemN declared below, and each pair is looked up by its own id.
   */
  @NonNull
  public final TXCloudVideoView trtcTcCloudNineView1;

  @NonNull
  public final TXCloudVideoView trtcTcCloudNineView2;

  @NonNull
  public final TXCloudVideoView trtcTcCloudNineView3;

  @NonNull
  public final TXCloudVideoView trtcTcCloudNineView4;

  @NonNull
  public final TXCloudVideoView trtcTcCloudNineView5;

  @NonNull
  public final TXCloudVideoView trtcTcCloudNineView6;

  @NonNull
  public final TXCloudVideoView trtcTcCloudNineView7;

  /**
   * These FrameLayout entries for the nine group are numbered 1 to 7 to match NineView1 to
   * NineView7. They are separate fields from the video views, so code can work with the frame and
   * with the video view on their own.
   */
  @NonNull
  public final FrameLayout trtcTcCloudNineViewItem1;

  @NonNull
  public final FrameLayout trtcTcCloudNineViewItem2;

  @NonNull
  public final FrameLayout trtcTcCloudNineViewItem3;

  @NonNull
  public final FrameLayout trtcTcCloudNineViewItem4;

  @NonNull
  public final FrameLayout trtcTcCloudNineViewItem5;

  @NonNull
  public final FrameLayout trtcTcCloudNineViewItem6;

  @NonNull
  public final FrameLayout trtcTcCloudNineViewItem7;

  /**
   * Beside the numbered slots, the nine group has Myself and Notary entries, each with a frame and
   * a video view of its own.
   */
  @NonNull
  public final FrameLayout trtcTcCloudNineViewItemMyself;

  @NonNull
  public final FrameLayout trtcTcCloudNineViewItemNotary;

  @NonNull
  public final TXCloudVideoView trtcTcCloudNineViewMyself;

  @NonNull
  public final TXCloudVideoView trtcTcCloudNineViewNotary;

  /**
   * These labels are split by group: the Four names go with the four-group fields and the Nine
   * names go with the nine-group fields. The four group has two numbered tip labels plus a notary
   * label, while the nine group has only notary labels.
   */
  @NonNull
  public final TextView trtcTcCloudTextFourNameNotary;

  @NonNull
  public final TextView trtcTcCloudTextFourTips1;

  @NonNull
  public final TextView trtcTcCloudTextFourTips2;

  @NonNull
  public final TextView trtcTcCloudTextFourTipsNotary;

  @NonNull
  public final TextView trtcTcCloudTextNineNameNotary;

  @NonNull
  public final TextView trtcTcCloudTextNineTipsNotary;

  /**
   * The four group has only two numbered video slots plus Myself and Notary, compared with seven
   * numbered slots in the nine group. Its ids start with trtc_tc_cloud_view rather than
   * trtc_tc_cloud_nine_view.
   */
  @NonNull
  public final TXCloudVideoView trtcTcCloudView1;

  @NonNull
  public final TXCloudVideoView trtcTcCloudView2;

  @NonNull
  public final FrameLayout trtcTcCloudViewItem1;

  @NonNull
  public final FrameLayout trtcTcCloudViewItem2;

  @NonNull
  public final FrameLayout trtcTcCloudViewItemMyself;

  @NonNull
  public final FrameLayout trtcTcCloudViewItemNotary;

  @NonNull
  public final TXCloudVideoView trtcTcCloudViewMyself;

  @NonNull
  public final TXCloudVideoView trtcTcCloudViewNotary;

  @NonNull
  public final TextView tvTitle;

  /**
   * videoCallBtn is declared as a TextView, not a Button. The layout may hold any TextView
   * subclass at this id, because Button extends TextView.
   */
  @NonNull
  public final TextView videoCallBtn;

  /**
   * This custom zz_notary_sdk_volatileStepView is assigned straight from findViewById. A view of
   * any other class at this id would throw a ClassCastException in bind.
   */
  @NonNull
  public final zz_notary_sdk_volatileStepView zzSdkTrtcStepView;

  @NonNull
  public final TextView zzSdkTrtcTipsView;

  /**
   * The constructor is private, so bind is the only way to create an instance, and every argument
   * has already passed its null check. The argument order must match the call in bind exactly:
   * many parameters share a type, so a swap would still compile and quietly bind the wrong view.
   */
  private ZzNotarySdkRtcVdeoActivityBinding(@NonNull LinearLayout rootView, @NonNull Button btnBack,
      @NonNull Button btnRight, @NonNull RelativeLayout rlTitleBar,
      @NonNull LinearLayout trtcLlController, @NonNull LinearLayout trtcTcCloudMultiFourGroup,
      @NonNull LinearLayout trtcTcCloudMultiNineGroup,
      @NonNull TXCloudVideoView trtcTcCloudNineView1,
      @NonNull TXCloudVideoView trtcTcCloudNineView2,
      @NonNull TXCloudVideoView trtcTcCloudNineView3,
      @NonNull TXCloudVideoView trtcTcCloudNineView4,
      @NonNull TXCloudVideoView trtcTcCloudNineView5,
      @NonNull TXCloudVideoView trtcTcCloudNineView6,
      @NonNull TXCloudVideoView trtcTcCloudNineView7,
      @NonNull FrameLayout trtcTcCloudNineViewItem1,
      @NonNull FrameLayout trtcTcCloudNineViewItem2,
      @NonNull FrameLayout trtcTcCloudNineViewItem3,
      @NonNull FrameLayout trtcTcCloudNineViewItem4,
      @NonNull FrameLayout trtcTcCloudNineViewItem5,
      @NonNull FrameLayout trtcTcCloudNineViewItem6,
      @NonNull FrameLayout trtcTcCloudNineViewItem7,
      @NonNull FrameLayout trtcTcCloudNineViewItemMyself,
      @NonNull FrameLayout trtcTcCloudNineViewItemNotary,
      @NonNull TXCloudVideoView trtcTcCloudNineViewMyself,
      @NonNull TXCloudVideoView trtcTcCloudNineViewNotary,
      @NonNull TextView trtcTcCloudTextFourNameNotary, @NonNull TextView trtcTcCloudTextFourTips1,
      @NonNull TextView trtcTcCloudTextFourTips2,
      @NonNull TextView trtcTcCloudTextFourTipsNotary,
      @NonNull TextView trtcTcCloudTextNineNameNotary,
      @NonNull TextView trtcTcCloudTextNineTipsNotary, @NonNull TXCloudVideoView trtcTcCloudView1,
      @NonNull TXCloudVideoView trtcTcCloudView2, @NonNull FrameLayout trtcTcCloudViewItem1,
      @NonNull FrameLayout trtcTcCloudViewItem2, @NonNull FrameLayout trtcTcCloudViewItemMyself,
      @NonNull FrameLayout trtcTcCloudViewItemNotary,
      @NonNull TXCloudVideoView trtcTcCloudViewMyself,
      @NonNull TXCloudVideoView trtcTcCloudViewNotary, @NonNull TextView tvTitle,
      @NonNull TextView videoCallBtn, @NonNull zz_notary_sdk_volatileStepView zzSdkTrtcStepView,
      @NonNull TextView zzSdkTrtcTipsView) {
    // These lines only assign fields; no view is changed, attached or given a listener here.
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnRight = btnRight;
    this.rlTitleBar = rlTitleBar;
    this.trtcLlController = trtcLlController;
    this.trtcTcCloudMultiFourGroup = trtcTcCloudMultiFourGroup;
    this.trtcTcCloudMultiNineGroup = trtcTcCloudMultiNineGroup;
    this.trtcTcCloudNineView1 = trtcTcCloudNineView1;
    this.trtcTcCloudNineView2 = trtcTcCloudNineView2;
    this.trtcTcCloudNineView3 = trtcTcCloudNineView3;
    this.trtcTcCloudNineView4 = trtcTcCloudNineView4;
    this.trtcTcCloudNineView5 = trtcTcCloudNineView5;
    this.trtcTcCloudNineView6 = trtcTcCloudNineView6;
    this.trtcTcCloudNineView7 = trtcTcCloudNineView7;
    this.trtcTcCloudNineViewItem1 = trtcTcCloudNineViewItem1;
    this.trtcTcCloudNineViewItem2 = trtcTcCloudNineViewItem2;
    this.trtcTcCloudNineViewItem3 = trtcTcCloudNineViewItem3;
    this.trtcTcCloudNineViewItem4 = trtcTcCloudNineViewItem4;
    this.trtcTcCloudNineViewItem5 = trtcTcCloudNineViewItem5;
    this.trtcTcCloudNineViewItem6 = trtcTcCloudNineViewItem6;
    this.trtcTcCloudNineViewItem7 = trtcTcCloudNineViewItem7;
    this.trtcTcCloudNineViewItemMyself = trtcTcCloudNineViewItemMyself;
    this.trtcTcCloudNineViewItemNotary = trtcTcCloudNineViewItemNotary;
    this.trtcTcCloudNineViewMyself = trtcTcCloudNineViewMyself;
    this.trtcTcCloudNineViewNotary = trtcTcCloudNineViewNotary;
    this.trtcTcCloudTextFourNameNotary = trtcTcCloudTextFourNameNotary;
    this.trtcTcCloudTextFourTips1 = trtcTcCloudTextFourTips1;
    this.trtcTcCloudTextFourTips2 = trtcTcCloudTextFourTips2;
    this.trtcTcCloudTextFourTipsNotary = trtcTcCloudTextFourTipsNotary;
    this.trtcTcCloudTextNineNameNotary = trtcTcCloudTextNineNameNotary;
    this.trtcTcCloudTextNineTipsNotary = trtcTcCloudTextNineTipsNotary;
    this.trtcTcCloudView1 = trtcTcCloudView1;
    this.trtcTcCloudView2 = trtcTcCloudView2;
    this.trtcTcCloudViewItem1 = trtcTcCloudViewItem1;
    this.trtcTcCloudViewItem2 = trtcTcCloudViewItem2;
    this.trtcTcCloudViewItemMyself = trtcTcCloudViewItemMyself;
    this.trtcTcCloudViewItemNotary = trtcTcCloudViewItemNotary;
    this.trtcTcCloudViewMyself = trtcTcCloudViewMyself;
    this.trtcTcCloudViewNotary = trtcTcCloudViewNotary;
    this.tvTitle = tvTitle;
    this.videoCallBtn = videoCallBtn;
    this.zzSdkTrtcStepView = zzSdkTrtcStepView;
    this.zzSdkTrtcTipsView = zzSdkTrtcTipsView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object that bind received, so a caller gets the exact root that was
    // searched.
    return rootView;
  }

  @NonNull
  public static ZzNotarySdkRtcVdeoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent and without attaching. Because no parent is given, the
    // root's layout_ attributes are not resolved into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZzNotarySdkRtcVdeoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false even when attaching is requested. When
    // LayoutInflater attaches, it returns the parent rather than the layout root, and bind needs
    // the root. The parent is still passed so the root can get layout params from it.
    View root = inflater.inflate(R.layout.zz_notary_sdk_rtc_vdeo_activity, parent, false);
    // Attaching is done by hand after inflating. When attachToParent is true, parent must be
    // non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // addView runs before bind. If bind then throws for a missing id, the root has already been
    // added to parent.
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, because it is cast when the instance is built. Its subtree
   * must contain every id checked below. findViewById also checks rootView itself, so rootView's
   * own id counts as well.
   */
  @NonNull
  public static ZzNotarySdkRtcVdeoActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break from any failed lookup skips the return at the end of the block and falls through to
    // the error. At that point id still holds the id that was not found.
    missingId: {
      // The lookups stop at the first miss. For example, a layout that lacks both btn_back and
      // tv_title reports only btn_back, and the views found before the miss are discarded.
      id = R.id.btn_back;
      Button btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_right;
      Button btnRight = rootView.findViewById(id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.rl_title_bar;
      RelativeLayout rlTitleBar = rootView.findViewById(id);
      if (rlTitleBar == null) {
        break missingId;
      }

      id = R.id.trtc_ll_controller;
      LinearLayout trtcLlController = rootView.findViewById(id);
      if (trtcLlController == null) {
        break missingId;
      }

      id = R.id.trtc_tc_cloud_multi_four_group;
      LinearLayout trtcTcCloudMultiFourGroup = rootView.findViewById(id);
      if (trtcTcCloudMultiFourGroup == null) {
        break missingId;
      }

      id = R.id.trtc_tc_cloud_multi_nine_group;
      LinearLayout trtcTcCloudMultiNineGroup = rootView.findViewById(id);
      if (trtcTcCloudMultiNineGroup == null) {
        break missingId;
      }

      // The typed local relies on findViewById's generic return type. If a view of another class
      // has this id, a ClassCastException is thrown at the assignment before the null check runs.
      id = R.id.trtc_tc_cloud_nine_view_1;
      TXCloudVideoView trtcTcCloudNineView1 = rootView.findViewById(id);
      if (trtcTcCloudNineView1 == null) {
        break missingId;
      }

      id = R.id.trtc_tc_cloud_nine_view_2;
      TXCloudVideoView trtcTcCloudNineView2 = rootView.findViewById(id);
      if (trtcTcCloudNineView2 == null) {
        break missingId;
      }

      id = R.id.trtc_tc_cloud_nine_view_3;
      TXCloudVideoView trtcTcCloudNineView3 = rootView.findViewById(id);
      if (trtcTcCloudNineView3 == null) {
        break missingId;
      }

      id = R.id.trtc_tc_cloud_nine_view_4;
      TXCloudVideoView trtcTcCloudNineView4 = rootView.findViewById(id);
      if (trtcTcCloudNineView4 == null) {
        break missingId;
      }

      id = R.id.trtc_tc_cloud_nine_view_5;
      TXCloudVideoView trtcTcCloudNineView5 = rootView.findViewById(id);
      if (trtcTcCloudNineView5 == null) {
        break missingId;
      }

      id = R.id.trtc_tc_cloud_nine_view_6;
      TXCloudVideoView trtcTcCloudNineView6 = rootView.findViewById(id);
      if (trtcTcCloudNineView6 == null) {
        break missingId;
      }

      id = R.id.trtc_tc_cloud_nine_view_7;
      TXCloudVideoView trtcTcCloudNineView7 = rootView.findViewById(id);
      if (trtcTcCloudNineView7 == null) {
        break missingId;
      }

      id = R.id.trtc_tc_cloud_nine_view_item_1;
      FrameLayout trtcTcCloudNineViewItem1 = rootView.findViewById(id);
      if (trtcTcCloudNineViewItem1 == null) {
        break missingId;
      }

      id = R.id.trtc_tc_cloud_nine_view_item_2;
      FrameLayout trtcTcCloudNineViewItem2 = rootView.findViewById(id);
      if (trtcTcCloudNineViewItem2 == null) {
        break missingId;
      }

      id = R.id.trtc_tc_cloud_nine_view_item_3;
      FrameLayout trtcTcCloudNineViewItem3 = rootView.findViewById(id);
      if (trtcTcCloudNineViewItem3 == null) {
        break missingId;
      }

      id = R.id.trtc_tc_cloud_nine_view_item_4;
      FrameLayout trtcTcCloudNineViewItem4 = rootView.findViewById(id);
      if (trtcTcCloudNineViewItem4 == null) {
        break missingId;
      }

      id = R.id.trtc_tc_cloud_nine_view_item_5;
      FrameLayout trtcTcCloudNineViewItem5 = rootView.findViewById(id);
      if (trtcTcCloudNineViewItem5 == null) {
        break missingId;
      }

      id = R.id.trtc_tc_cloud_nine_view_item_6;
      FrameLayout trtcTcCloudNineViewItem6 = rootView.findViewById(id);
      if (trtcTcCloudNineViewItem6 == null) {
        break missingId;
      }

      id = R.id.trtc_tc_cloud_nine_view_item_7;
      FrameLayout trtcTcCloudNineViewItem7 = rootView.findViewById(id);
      if (trtcTcCloudNineViewItem7 == null) {
        break missingId;
      }

      id = R.id.trtc_tc_cloud_nine_view_item_myself;
      FrameLayout trtcTcCloudNineViewItemMyself = rootView.findViewById(id);
      if (trtcTcCloudNineViewItemMyself == null) {
        break missingId;
      }

      id = R.id.trtc_tc_cloud_nine_view_item_notary;
      FrameLayout trtcTcCloudNineViewItemNotary = rootView.findViewById(id);
      if (trtcTcCloudNineViewItemNotary == null) {
        break missingId;
      }

      id = R.id.trtc_tc_cloud_nine_view_myself;
      TXCloudVideoView trtcTcCloudNineViewMyself = rootView.findViewById(id);
      if (trtcTcCloudNineViewMyself == null) {
        break missingId;
      }

      id = R.id.trtc_tc_cloud_nine_view_notary;
      TXCloudVideoView trtcTcCloudNineViewNotary = rootView.findViewById(id);
      if (trtcTcCloudNineViewNotary == null) {
        break missingId;
      }

      // The text-view lookups come after all the video and frame lookups. A layout that lacks the
      // frames as well reports a frame id, not a text id.
      id = R.id.trtc_tc_cloud_text_four_name_notary;
      TextView trtcTcCloudTextFourNameNotary = rootView.findViewById(id);
      if (trtcTcCloudTextFourNameNotary == null) {
        break missingId;
      }

      id = R.id.trtc_tc_cloud_text_four_tips_1;
      TextView trtcTcCloudTextFourTips1 = rootView.findViewById(id);
      if (trtcTcCloudTextFourTips1 == null) {
        break missingId;
      }

      id = R.id.trtc_tc_cloud_text_four_tips_2;
      TextView trtcTcCloudTextFourTips2 = rootView.findViewById(id);
      if (trtcTcCloudTextFourTips2 == null) {
        break missingId;
      }

      id = R.id.trtc_tc_cloud_text_four_tips_notary;
      TextView trtcTcCloudTextFourTipsNotary = rootView.findViewById(id);
      if (trtcTcCloudTextFourTipsNotary == null) {
        break missingId;
      }

      id = R.id.trtc_tc_cloud_text_nine_name_notary;
      TextView trtcTcCloudTextNineNameNotary = rootView.findViewById(id);
      if (trtcTcCloudTextNineNameNotary == null) {
        break missingId;
      }

      id = R.id.trtc_tc_cloud_text_nine_tips_notary;
      TextView trtcTcCloudTextNineTipsNotary = rootView.findViewById(id);
      if (trtcTcCloudTextNineTipsNotary == null) {
        break missingId;
      }

      // The four-group lookups start here, after the nine-group ones. So in a layout that lacks
      // both groups, the error names the nine-group container trtc_tc_cloud_multi_nine_group.
      id = R.id.trtc_tc_cloud_view_1;
      TXCloudVideoView trtcTcCloudView1 = rootView.findViewById(id);
      if (trtcTcCloudView1 == null) {
        break missingId;
      }

      id = R.id.trtc_tc_cloud_view_2;
      TXCloudVideoView trtcTcCloudView2 = rootView.findViewById(id);
      if (trtcTcCloudView2 == null) {
        break missingId;
      }

      id = R.id.trtc_tc_cloud_view_item_1;
      FrameLayout trtcTcCloudViewItem1 = rootView.findViewById(id);
      if (trtcTcCloudViewItem1 == null) {
        break missingId;
      }

      id = R.id.trtc_tc_cloud_view_item_2;
      FrameLayout trtcTcCloudViewItem2 = rootView.findViewById(id);
      if (trtcTcCloudViewItem2 == null) {
        break missingId;
      }

      id = R.id.trtc_tc_cloud_view_item_myself;
      FrameLayout trtcTcCloudViewItemMyself = rootView.findViewById(id);
      if (trtcTcCloudViewItemMyself == null) {
        break missingId;
      }

      id = R.id.trtc_tc_cloud_view_item_notary;
      FrameLayout trtcTcCloudViewItemNotary = rootView.findViewById(id);
      if (trtcTcCloudViewItemNotary == null) {
        break missingId;
      }

      id = R.id.trtc_tc_cloud_view_myself;
      TXCloudVideoView trtcTcCloudViewMyself = rootView.findViewById(id);
      if (trtcTcCloudViewMyself == null) {
        break missingId;
      }

      id = R.id.trtc_tc_cloud_view_notary;
      TXCloudVideoView trtcTcCloudViewNotary = rootView.findViewById(id);
      if (trtcTcCloudViewNotary == null) {
        break missingId;
      }

      // tv_title is checked late, even though it belongs with the title bar near the top. The
      // order of lookups decides which missing id gets reported, not where the view sits on
      // screen.
      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.video_call_btn;
      TextView videoCallBtn = rootView.findViewById(id);
      if (videoCallBtn == null) {
        break missingId;
      }

      id = R.id.zz_sdk_trtc_step_view;
      zz_notary_sdk_volatileStepView zzSdkTrtcStepView = rootView.findViewById(id);
      if (zzSdkTrtcStepView == null) {
        break missingId;
      }

      // This is the last lookup. Once it succeeds, every local is non-null and control reaches the
      // constructor call.
      id = R.id.zz_sdk_trtc_tips_view;
      TextView zzSdkTrtcTipsView = rootView.findViewById(id);
      if (zzSdkTrtcTipsView == null) {
        break missingId;
      }

      // The cast to LinearLayout is not checked anywhere before this point. A root of another
      // class passes every lookup and then throws a ClassCastException here.
      return new ZzNotarySdkRtcVdeoActivityBinding((LinearLayout) rootView, btnBack, btnRight,
          rlTitleBar, trtcLlController, trtcTcCloudMultiFourGroup, trtcTcCloudMultiNineGroup,
          trtcTcCloudNineView1, trtcTcCloudNineView2, trtcTcCloudNineView3, trtcTcCloudNineView4,
          trtcTcCloudNineView5, trtcTcCloudNineView6, trtcTcCloudNineView7, trtcTcCloudNineViewItem1,
          trtcTcCloudNineViewItem2, trtcTcCloudNineViewItem3, trtcTcCloudNineViewItem4,
          trtcTcCloudNineViewItem5, trtcTcCloudNineViewItem6, trtcTcCloudNineViewItem7,
          trtcTcCloudNineViewItemMyself, trtcTcCloudNineViewItemNotary, trtcTcCloudNineViewMyself,
          trtcTcCloudNineViewNotary, trtcTcCloudTextFourNameNotary, trtcTcCloudTextFourTips1,
          trtcTcCloudTextFourTips2, trtcTcCloudTextFourTipsNotary, trtcTcCloudTextNineNameNotary,
          trtcTcCloudTextNineTipsNotary, trtcTcCloudView1, trtcTcCloudView2, trtcTcCloudViewItem1,
          trtcTcCloudViewItem2, trtcTcCloudViewItemMyself, trtcTcCloudViewItemNotary,
          trtcTcCloudViewMyself, trtcTcCloudViewNotary, tvTitle, videoCallBtn, zzSdkTrtcStepView,
          zzSdkTrtcTipsView);
    }
    // This line is reached only through a break. getResourceName turns the int id into its full
    // name; for example, a missing btn_right gives a string ending in id/btn_right.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws a NullPointerException rather than returning a partial result, so a caller never
    // gets an object with unbound fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
