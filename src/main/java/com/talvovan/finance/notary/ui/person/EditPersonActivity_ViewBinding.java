/*
 * Binds EditPersonActivity's title bar, its name, ID-card and telephone edit fields with their
 * enclosing item layouts, and its save view. Back and save clicks go to the activity's
 * onViewClicked. Construction fills every field and installs two listeners; unbind clears them all
 * in one pass and can be called only once.
 */
package com.talvovan.finance.notary.ui.person;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovan.finance.notary.R;

public class EditPersonActivity_ViewBinding implements Unbinder {
  private EditPersonActivity target;

  /**
   * Only the two clickable views are remembered, because unbind needs them to remove their
   * listeners.
   */
  private View btnBackView;
  private View personSaveBtnView;

  public EditPersonActivity_ViewBinding(EditPersonActivity target) {
    // Delegates with the window's decor view as the search root, which covers the whole activity
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public EditPersonActivity_ViewBinding(final EditPersonActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class makes binding throw here, during the activity's
    // setup, rather than at first use.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", Button.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mBtnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'mBtnRight'", Button.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'mRlTitleBar'", RelativeLayout.class);
    // Each edit field and its FrameLayout item are looked up separately, so both ids must exist in
    // the layout.
    target.mPersonNameEdit = Utils.findRequiredViewAsType(source, R.id.person_name_edit, "field 'mPersonNameEdit'", EditText.class);
    target.mPersonNameItem = Utils.findRequiredViewAsType(source, R.id.person_name_item, "field 'mPersonNameItem'", FrameLayout.class);
    target.mPersonIdCardEdit = Utils.findRequiredViewAsType(source, R.id.person_id_card_edit, "field 'mPersonIdCardEdit'", EditText.class);
    target.mPersonIdCardItem = Utils.findRequiredViewAsType(source, R.id.person_id_card_item, "field 'mPersonIdCardItem'", FrameLayout.class);
    target.mPersonTelephoneEdit = Utils.findRequiredViewAsType(source, R.id.person_telephone_edit, "field 'mPersonTelephoneEdit'", EditText.class);
    target.mPersonTelephoneItem = Utils.findRequiredViewAsType(source, R.id.person_telephone_item, "field 'mPersonTelephoneItem'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.person_save_btn, "field 'mPersonSaveBtn' and method 'onViewClicked'");
    target.mPersonSaveBtn = Utils.castView(view, R.id.person_save_btn, "field 'mPersonSaveBtn'", TextView.class);
    personSaveBtnView = view;
    // The save click goes through the same debounced route as back, so onViewClicked tells them
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    EditPersonActivity target = this.target;
    // target is read and nulled first, so a repeated unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mBtnRight = null;
    target.mTvTitle = null;
    target.mRlTitleBar = null;
    target.mPersonNameEdit = null;
    target.mPersonNameItem = null;
    target.mPersonIdCardEdit = null;
    target.mPersonIdCardItem = null;
    target.mPersonTelephoneEdit = null;
    target.mPersonTelephoneItem = null;
    target.mPersonSaveBtn = null;

    // Detaching the listeners removes the last hold the views have on the activity through the
    // anonymous classes.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    personSaveBtnView.setOnClickListener(null);
    personSaveBtnView = null;
  }
}
