/*
 * Binds GoPassActivity's confirm button from its layout and clears it on unbind, throwing
 * IllegalStateException if unbind is called twice.
 */
package com.daldetia.housecar_lock.views.main;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldetia.housecar_lock.R;

public class GoPassActivity_ViewBinding implements Unbinder {
  private GoPassActivity target;

  @UiThread
  public GoPassActivity_ViewBinding(GoPassActivity target) {
    // Searches from the window's decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoPassActivity_ViewBinding(GoPassActivity target, View source) {
    this.target = target;

    target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
  }

  @Override
  public void unbind() {
    GoPassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the field makes any later unbind hit the check above.
    this.target = null;

    target.btn_confirm = null;
  }
}
