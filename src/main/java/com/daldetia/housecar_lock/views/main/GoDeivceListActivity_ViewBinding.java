/*
 * Butter Knife binder for GoDeivceListActivity. It finds the list and the add button by id in a
 * root view and assigns them to the activity's fields. It throws if either view is missing or has
 * the wrong type.
 */
package com.daldetia.housecar_lock.views.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldetia.housecar_lock.R;

public class GoDeivceListActivity_ViewBinding implements Unbinder {
  private GoDeivceListActivity target;

  @UiThread
  public GoDeivceListActivity_ViewBinding(GoDeivceListActivity target) {
    // Uses the window's decor view as the root, so both ids must be in the activity's inflated
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoDeivceListActivity_ViewBinding(GoDeivceListActivity target, View source) {
    this.target = target;

    target.mlist_data = Utils.findRequiredViewAsType(source, R.id.list_data, "field 'mlist_data'", RecyclerView.class);
    target.btn_add = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btn_add'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoDeivceListActivity target = this.target;
    // Allows only one unbind; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mlist_data = null;
    target.btn_add = null;
  }
}
