/*
 * Binds the role screen's student and tutor buttons from the inflated view into the fragment's
 * fields and clears them again on unbind. The constructor must run first, and unbind may run only
 * once.
 */
package com.brivania.crepe.miao.registration;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivania.crepe.miao.R;

public class RegistrationRoleFragment_ViewBinding implements Unbinder {
  private RegistrationRoleFragment target;

  @UiThread
  public RegistrationRoleFragment_ViewBinding(RegistrationRoleFragment target, View source) {
    this.target = target;

    target.btnStudent = Utils.findRequiredViewAsType(source, R.id.btnStudent, "field 'btnStudent'", Button.class);
    target.btnTutor = Utils.findRequiredViewAsType(source, R.id.btnTutor, "field 'btnTutor'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistrationRoleFragment target = this.target;
    // A second unbind finds target already null and fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnStudent = null;
    target.btnTutor = null;
  }
}
