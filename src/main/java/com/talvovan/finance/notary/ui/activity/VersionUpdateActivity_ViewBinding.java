/*
 * Binds the version-update screen's text views, tip and load groups, progress circle and two
 * buttons onto fields of VersionUpdateActivity, and sends clicks on the load and install buttons
 * to its onClick(View). The constructor does every lookup at once. unbind() reverses this by
 * nulling each bound field and detaching both click listeners, and it may run only once per
 * binding.
 */
package com.talvovan.finance.notary.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovan.finance.notary.R;
import com.zd.module.ocr.view.MagicProgressCircle;

public class VersionUpdateActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind() sets this to null to mark the binding as cleared.
   */
  private VersionUpdateActivity target;

  /**
   * Load button view, kept so unbind() can remove the listener attached to it.
   */
  private View view7f0902fd;

  /**
   * Install button view, kept for the same listener removal.
   */
  private View view7f0902fc;

  /**
   * Searches from the window's decor view, so every id must be present in the activity's inflated
   * layout when this runs.
   */
  public VersionUpdateActivity_ViewBinding(VersionUpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VersionUpdateActivity_ViewBinding(final VersionUpdateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mUpdateVersionNumber = Utils.findRequiredViewAsType(source, R.id.update_version_number, "field 'mUpdateVersionNumber'", TextView.class);
    target.mUpdateVersionContent = Utils.findRequiredViewAsType(source, R.id.update_version_content, "field 'mUpdateVersionContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.update_version_load_btn, "field 'mUpdateVersionLoadBtn' and method 'onClick'");
    target.mUpdateVersionLoadBtn = Utils.castView(view, R.id.update_version_load_btn, "field 'mUpdateVersionLoadBtn'", TextView.class);
    view7f0902fd = view;
    // Both buttons forward to the same onClick(View), so the activity must tell them apart by the
    // passed view. The debouncing listener ignores a click that arrives before it re-enables
    // itself after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mUpdateVersionTipsGroup = Utils.findRequiredViewAsType(source, R.id.update_version_tips_group, "field 'mUpdateVersionTipsGroup'", LinearLayout.class);
    target.mUpdateVersionLoadProgress = Utils.findRequiredViewAsType(source, R.id.update_version_load_progress, "field 'mUpdateVersionLoadProgress'", MagicProgressCircle.class);
    target.mUpdateVersionLoadRatValue = Utils.findRequiredViewAsType(source, R.id.update_version_load_rat_value, "field 'mUpdateVersionLoadRatValue'", TextView.class);
    target.mUpdateVersionLoadStatus = Utils.findRequiredViewAsType(source, R.id.update_version_load_status, "field 'mUpdateVersionLoadStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.update_version_install_btn, "field 'mUpdateVersionInstallBtn' and method 'onClick'");
    target.mUpdateVersionInstallBtn = Utils.castView(view, R.id.update_version_install_btn, "field 'mUpdateVersionInstallBtn'", TextView.class);
    view7f0902fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mUpdateVersionLoadGroup = Utils.findRequiredViewAsType(source, R.id.update_version_load_group, "field 'mUpdateVersionLoadGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VersionUpdateActivity target = this.target;
    // A second call fails here instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUpdateVersionNumber = null;
    target.mUpdateVersionContent = null;
    target.mUpdateVersionLoadBtn = null;
    target.mUpdateVersionTipsGroup = null;
    target.mUpdateVersionLoadProgress = null;
    target.mUpdateVersionLoadRatValue = null;
    target.mUpdateVersionLoadStatus = null;
    target.mUpdateVersionInstallBtn = null;
    target.mUpdateVersionLoadGroup = null;

    // Removing the listeners drops the anonymous classes that hold a reference to the activity.
    view7f0902fd.setOnClickListener(null);
    view7f0902fd = null;
    view7f0902fc.setOnClickListener(null);
    view7f0902fc = null;
  }
}
