/*
 * Binds PassDialog's confirm and escape buttons, four entry boxes and twelve key buttons by id
 * from a root view, and clears them all on unbind. A missing or wrongly typed view fails at bind
 * time with the field named in the error, so the dialog's layout must contain every id listed
 * here.
 */
package com.daldetia.housecar_lock.views.main;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldetia.housecar_lock.R;

public class PassDialog_ViewBinding implements Unbinder {
    private PassDialog target;

    public PassDialog_ViewBinding(PassDialog target) {
        // Takes the dialog window's decor view as the root, so the dialog's content view must be
        // set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    public PassDialog_ViewBinding(PassDialog target, View source) {
        this.target = target;

        // Each lookup checks the view's type as well as its presence, so an id pointing at a
        // different widget class fails here rather than later in a click handler.
        target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
        target.btn_escape = Utils.findRequiredViewAsType(source, R.id.btn_escape, "field 'btn_escape'", Button.class);
        target.txt_pass_1 = Utils.findRequiredViewAsType(source, R.id.txt_pass_1, "field 'txt_pass_1'", EditText.class);
        target.txt_pass_2 = Utils.findRequiredViewAsType(source, R.id.txt_pass_2, "field 'txt_pass_2'", EditText.class);
        target.txt_pass_3 = Utils.findRequiredViewAsType(source, R.id.txt_pass_3, "field 'txt_pass_3'", EditText.class);
        target.txt_pass_4 = Utils.findRequiredViewAsType(source, R.id.txt_pass_4, "field 'txt_pass_4'", EditText.class);
        target.btn_num1 = Utils.findRequiredViewAsType(source, R.id.btn_num1, "field 'btn_num1'", Button.class);
        target.btn_num2 = Utils.findRequiredViewAsType(source, R.id.btn_num2, "field 'btn_num2'", Button.class);
        target.btn_num3 = Utils.findRequiredViewAsType(source, R.id.btn_num3, "field 'btn_num3'", Button.class);
        target.btn_num4 = Utils.findRequiredViewAsType(source, R.id.btn_num4, "field 'btn_num4'", Button.class);
        target.btn_num5 = Utils.findRequiredViewAsType(source, R.id.btn_num5, "field 'btn_num5'", Button.class);
        target.btn_num6 = Utils.findRequiredViewAsType(source, R.id.btn_num6, "field 'btn_num6'", Button.class);
        target.btn_num7 = Utils.findRequiredViewAsType(source, R.id.btn_num7, "field 'btn_num7'", Button.class);
        target.btn_num8 = Utils.findRequiredViewAsType(source, R.id.btn_num8, "field 'btn_num8'", Button.class);
        target.btn_num9 = Utils.findRequiredViewAsType(source, R.id.btn_num9, "field 'btn_num9'", Button.class);
        target.btn_numq = Utils.findRequiredViewAsType(source, R.id.btn_numq, "field 'btn_numq'", Button.class);
        target.btn_num0 = Utils.findRequiredViewAsType(source, R.id.btn_num0, "field 'btn_num0'", Button.class);
        target.btn_nump = Utils.findRequiredViewAsType(source, R.id.btn_nump, "field 'btn_nump'", Button.class);
    }

    @Override
    public void unbind() {
        PassDialog target = this.target;
        // Unbinding twice throws, since the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the dialog's references to all eighteen views; the click listeners and validation
        // read these fields, so they must not run after unbind.
        target.btn_confirm = null;
        target.btn_escape = null;
        target.txt_pass_1 = null;
        target.txt_pass_2 = null;
        target.txt_pass_3 = null;
        target.txt_pass_4 = null;
        target.btn_num1 = null;
        target.btn_num2 = null;
        target.btn_num3 = null;
        target.btn_num4 = null;
        target.btn_num5 = null;
        target.btn_num6 = null;
        target.btn_num7 = null;
        target.btn_num8 = null;
        target.btn_num9 = null;
        target.btn_numq = null;
        target.btn_num0 = null;
        target.btn_nump = null;
    }
}
