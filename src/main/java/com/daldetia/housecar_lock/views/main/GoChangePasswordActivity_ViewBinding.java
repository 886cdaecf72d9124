/*
 * Binds the change-password screen's views into GoChangePasswordActivity's package-private fields
 * by id and clears them again on unbind. Construction looks up all thirteen views at once from a
 * source view, by default the window's decor view. Unbind nulls both the stored target and each
 * field.
 */
package com.daldetia.housecar_lock.views.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldetia.housecar_lock.R;

public class GoChangePasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks a binding that has been
   * cleared.
   */
  private GoChangePasswordActivity target;

  public GoChangePasswordActivity_ViewBinding(GoChangePasswordActivity target) {
    // Uses the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public GoChangePasswordActivity_ViewBinding(GoChangePasswordActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an exception naming the field if the id is absent, and the
    // AsType form also checks the view's class. The txt_input fields are typed as TextView, so any
    // TextView subclass passes.
    target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
    target.frame_show = Utils.findRequiredView(source, R.id.frame_show, "field 'frame_show'");
    target.img_show = Utils.findRequiredViewAsType(source, R.id.img_show, "field 'img_show'", ImageView.class);
    target.txt_input_old_1 = Utils.findRequiredViewAsType(source, R.id.txt_input_old_1, "field 'txt_input_old_1'", TextView.class);
    target.txt_input_old_2 = Utils.findRequiredViewAsType(source, R.id.txt_input_old_2, "field 'txt_input_old_2'", TextView.class);
    target.txt_input_old_3 = Utils.findRequiredViewAsType(source, R.id.txt_input_old_3, "field 'txt_input_old_3'", TextView.class);
    target.txt_input_old_4 = Utils.findRequiredViewAsType(source, R.id.txt_input_old_4, "field 'txt_input_old_4'", TextView.class);
    target.txt_input_new_1 = Utils.findRequiredViewAsType(source, R.id.txt_input_new_1, "field 'txt_input_new_1'", TextView.class);
    target.txt_input_new_2 = Utils.findRequiredViewAsType(source, R.id.txt_input_new_2, "field 'txt_input_new_2'", TextView.class);
    target.txt_input_new_3 = Utils.findRequiredViewAsType(source, R.id.txt_input_new_3, "field 'txt_input_new_3'", TextView.class);
    target.txt_input_new_4 = Utils.findRequiredViewAsType(source, R.id.txt_input_new_4, "field 'txt_input_new_4'", TextView.class);
    // Plain View lookups with no cast, since these frames serve only as click targets.
    target.frame_oldpass = Utils.findRequiredView(source, R.id.frame_oldpass, "field 'frame_oldpass'");
    target.frame_newpass = Utils.findRequiredView(source, R.id.frame_newpass, "field 'frame_newpass'");
  }

  @Override
  public void unbind() {
    GoChangePasswordActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_confirm = null;
    target.frame_show = null;
    target.img_show = null;
    target.txt_input_old_1 = null;
    target.txt_input_old_2 = null;
    target.txt_input_old_3 = null;
    target.txt_input_old_4 = null;
    target.txt_input_new_1 = null;
    target.txt_input_new_2 = null;
    target.txt_input_new_3 = null;
    target.txt_input_new_4 = null;
    target.frame_oldpass = null;
    target.frame_newpass = null;
  }
}
