/*
 * Butter Knife binder for GoMainActivity. It finds thirteen views by id in one root view and
 * assigns each to the matching field: seven buttons, two image views, one text view and three edit
 * fields. Each lookup throws if the view is missing or has the wrong type. unbind clears all of
 * them at once.
 */
package com.daldetia.housecar_lock.views.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldetia.housecar_lock.R;

public class GoMainActivity_ViewBinding implements Unbinder {
  private GoMainActivity target;

  @UiThread
  public GoMainActivity_ViewBinding(GoMainActivity target) {
    // The constructor that takes only the activity uses its window's decor view as the root. That
    // view must already hold the inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoMainActivity_ViewBinding(GoMainActivity target, View source) {
    this.target = target;

    target.btn_setup = Utils.findRequiredViewAsType(source, R.id.btn_setup, "field 'btn_setup'", Button.class);
    target.img_flag = Utils.findRequiredViewAsType(source, R.id.img_flag, "field 'img_flag'", ImageView.class);
    target.txt_lockstatus = Utils.findRequiredViewAsType(source, R.id.txt_lockstatus, "field 'txt_lockstatus'", TextView.class);
    target.img_lockstatus = Utils.findRequiredViewAsType(source, R.id.img_lockstatus, "field 'img_lockstatus'", ImageView.class);
    target.btn_unlock = Utils.findRequiredViewAsType(source, R.id.btn_unlock, "field 'btn_unlock'", Button.class);
    target.btn_lock = Utils.findRequiredViewAsType(source, R.id.btn_lock, "field 'btn_lock'", Button.class);
    // The three edit fields are bound as EditText, so the layout must declare them with that type
    // or the lookup fails.
    target.txt_encrybefore = Utils.findRequiredViewAsType(source, R.id.txt_encrybefore, "field 'txt_encrybefore'", EditText.class);
    target.txt_encrydata = Utils.findRequiredViewAsType(source, R.id.txt_encrydata, "field 'txt_encrydata'", EditText.class);
    target.txt_encryafter = Utils.findRequiredViewAsType(source, R.id.txt_encryafter, "field 'txt_encryafter'", EditText.class);
    target.btn_allencry = Utils.findRequiredViewAsType(source, R.id.btn_allencry, "field 'btn_allencry'", Button.class);
    target.btn_alldescry = Utils.findRequiredViewAsType(source, R.id.btn_alldescry, "field 'btn_alldescry'", Button.class);
    target.btn_encry = Utils.findRequiredViewAsType(source, R.id.btn_encry, "field 'btn_encry'", Button.class);
    target.btn_descry = Utils.findRequiredViewAsType(source, R.id.btn_descry, "field 'btn_descry'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoMainActivity target = this.target;
    // A second unbind throws here because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is set back to null, and the list must match the fields bound in the constructor.
    target.btn_setup = null;
    target.img_flag = null;
    target.txt_lockstatus = null;
    target.img_lockstatus = null;
    target.btn_unlock = null;
    target.btn_lock = null;
    target.txt_encrybefore = null;
    target.txt_encrydata = null;
    target.txt_encryafter = null;
    target.btn_allencry = null;
    target.btn_alldescry = null;
    target.btn_encry = null;
    target.btn_descry = null;
  }
}
