/*
 * Looks up each view field of GoSetupActivity by id in a root view, assigns it, and clears all of
 * them again on unbind. findRequiredView and findRequiredViewAsType fail at bind time if a view is
 * missing or has the wrong type, naming the field in the error.
 */
package com.daldetia.housecar_lock.views.main;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldetia.housecar_lock.R;

public class GoSetupActivity_ViewBinding implements Unbinder {
    private GoSetupActivity target;

    public GoSetupActivity_ViewBinding(GoSetupActivity target) {
        // Uses the activity window's decor view as the root, so setContentView must already have
        // run or the lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public GoSetupActivity_ViewBinding(GoSetupActivity target, View source) {
        this.target = target;

        target.frame_needpass = Utils.findRequiredView(source, R.id.frame_needpass, "field 'frame_needpass'");
        target.frame_needbeep = Utils.findRequiredView(source, R.id.frame_needbeep, "field 'frame_needbeep'");
        target.frame_needvib = Utils.findRequiredView(source, R.id.frame_needvib, "field 'frame_needvib'");
        target.frame_changepassword = Utils.findRequiredView(source, R.id.frame_changepassword, "field 'frame_changepassword'");
        target.frame_devicelist = Utils.findRequiredView(source, R.id.frame_devicelist, "field 'frame_devicelist'");
        target.frame_connect = Utils.findRequiredView(source, R.id.frame_connect, "field 'frame_connect'");
        target.frame_reset = Utils.findRequiredView(source, R.id.frame_reset, "field 'frame_reset'");
        target.btn_needpass = Utils.findRequiredViewAsType(source, R.id.btn_needpass, "field 'btn_needpass'", Button.class);
        target.btn_needbeep = Utils.findRequiredViewAsType(source, R.id.btn_needbeep, "field 'btn_needbeep'", Button.class);
        target.btn_needvib = Utils.findRequiredViewAsType(source, R.id.btn_needvib, "field 'btn_needvib'", Button.class);
        target.txt_totaldevices = Utils.findRequiredViewAsType(source, R.id.txt_totaldevices, "field 'txt_totaldevices'", TextView.class);
    }

    @Override
    public void unbind() {
        GoSetupActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to its views; any use of these fields after unbind meets
        // null.
        target.frame_needpass = null;
        target.frame_needbeep = null;
        target.frame_needvib = null;
        target.frame_changepassword = null;
        target.frame_devicelist = null;
        target.frame_connect = null;
        target.frame_reset = null;
        target.btn_needpass = null;
        target.btn_needbeep = null;
        target.btn_needvib = null;
        target.txt_totaldevices = null;
    }
}
