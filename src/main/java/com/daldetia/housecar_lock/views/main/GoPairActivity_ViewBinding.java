/*
 * Binds GoPairActivity's confirm button and device list from its layout and clears both on unbind;
 * unbinding a second time throws IllegalStateException.
 */
package com.daldetia.housecar_lock.views.main;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldetia.housecar_lock.R;

public class GoPairActivity_ViewBinding implements Unbinder {
  private GoPairActivity target;

  @UiThread
  public GoPairActivity_ViewBinding(GoPairActivity target) {
    // Uses the window's decor view as the root to search, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoPairActivity_ViewBinding(GoPairActivity target, View source) {
    this.target = target;

    // Required lookups: each field is filled from the source view by id and expected type.
    target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
    target.mlist_data = Utils.findRequiredViewAsType(source, R.id.list_data, "field 'mlist_data'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GoPairActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind fail the check above.
    this.target = null;

    target.btn_confirm = null;
    target.mlist_data = null;
  }
}
