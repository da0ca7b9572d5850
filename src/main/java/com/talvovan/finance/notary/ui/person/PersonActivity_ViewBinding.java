/*
 * Looks up PersonActivity's views under a root view, stores them in the activity's fields, and
 * sends clicks on six of them to the activity's single onViewClicked method. The one-argument
 * constructor uses the window's decor view as that root; the two-argument constructor does the
 * actual lookups. Each view that receives a click listener is also kept in a field of this class,
 * so unbind can later detach the listeners. unbind clears the activity's fields and those
 * listeners, and it can succeed only once.
 */
package com.talvovan.finance.notary.ui.person;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovan.finance.notary.R;

public class PersonActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind runs; a null value means the bindings are already cleared.
   */
  private PersonActivity target;

  /**
   * This and the other View fields below exist only so unbind can remove the click listener it
   * attached to that same view.
   */
  private View view2131296385;

  private View view2131296734;

  private View view2131296735;

  private View view2131296745;

  private View view2131296741;

  private View view2131296739;

  public PersonActivity_ViewBinding(PersonActivity target) {
    // The lookups search the whole window, so this must run after the activity's content view is
    // set; a required id missing there makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  public PersonActivity_ViewBinding(final PersonActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView then castView is used because the view is needed twice, once as a typed
    // field and once to attach a listener; the description text appears in the exception if the id
    // is missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", Button.class);
    view2131296385 = view;
    // The debouncing listener ignores a click that arrives before the previous click's reset is
    // posted, so a quick double tap calls the handler once. Every listener here passes the clicked
    // view to the same method, which must tell the views apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handling are fetched and cast in one call, and no extra reference to
    // them is kept.
    target.mRlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'mRlTitleBar'", RelativeLayout.class);
    target.mPersonIconIm = Utils.findRequiredViewAsType(source, R.id.person_icon_im, "field 'mPersonIconIm'", ImageView.class);
    target.mPersonName = Utils.findRequiredViewAsType(source, R.id.person_name, "field 'mPersonName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.person_change_password_item, "field 'mPersonChangePasswordItem' and method 'onViewClicked'");
    target.mPersonChangePasswordItem = Utils.castView(view, R.id.person_change_password_item, "field 'mPersonChangePasswordItem'", LinearLayout.class);
    view2131296734 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPersonLocalDataSize = Utils.findRequiredViewAsType(source, R.id.person_local_data_size, "field 'mPersonLocalDataSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.person_clean_local_data_size_item, "field 'mPersonCleanLocalDataSizeItem' and method 'onViewClicked'");
    target.mPersonCleanLocalDataSizeItem = Utils.castView(view, R.id.person_clean_local_data_size_item, "field 'mPersonCleanLocalDataSizeItem'", LinearLayout.class);
    view2131296735 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPersonVersionNum = Utils.findRequiredViewAsType(source, R.id.person_version_num, "field 'mPersonVersionNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.person_private_item, "field 'mPersonPrivateItem' and method 'onViewClicked'");
    target.mPersonPrivateItem = Utils.castView(view, R.id.person_private_item, "field 'mPersonPrivateItem'", LinearLayout.class);
    view2131296745 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.person_logout_btn, "field 'mPersonLogoutBtn' and method 'onViewClicked'");
    target.mPersonLogoutBtn = Utils.castView(view, R.id.person_logout_btn, "field 'mPersonLogoutBtn'", TextView.class);
    view2131296741 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPersonTelephone = Utils.findRequiredViewAsType(source, R.id.person_telephone, "field 'mPersonTelephone'", TextView.class);
    // This item is bound only for its click: the activity has no field for it, so unbind only
    // detaches its listener.
    view = Utils.findRequiredView(source, R.id.person_info_item_btn, "method 'onViewClicked'");
    view2131296739 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonActivity target = this.target;
    // A second unbind fails here with a clear message instead of a null dereference further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the teardown, so any later call stops at the check above.
    this.target = null;

    target.mBtnBack = null;
    target.mRlTitleBar = null;
    target.mPersonIconIm = null;
    target.mPersonName = null;
    target.mPersonChangePasswordItem = null;
    target.mPersonLocalDataSize = null;
    target.mPersonCleanLocalDataSizeItem = null;
    target.mPersonVersionNum = null;
    target.mPersonPrivateItem = null;
    target.mPersonLogoutBtn = null;
    target.mPersonTelephone = null;

    // Each anonymous listener holds the activity, so a view that outlives the activity would keep
    // it reachable if its listener stayed attached.
    view2131296385.setOnClickListener(null);
    view2131296385 = null;
    view2131296734.setOnClickListener(null);
    view2131296734 = null;
    view2131296735.setOnClickListener(null);
    view2131296735 = null;
    view2131296745.setOnClickListener(null);
    view2131296745 = null;
    view2131296741.setOnClickListener(null);
    view2131296741 = null;
    view2131296739.setOnClickListener(null);
    view2131296739 = null;
  }
}
