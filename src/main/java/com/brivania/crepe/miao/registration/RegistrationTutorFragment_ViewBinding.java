/*
 * Binds the tutor fragment's two token fields and its done button, and sends taps on the llTutor
 * layout to hideKeyboard through Butter Knife's debouncing listener. unbind clears the fields and
 * the listener, and it throws on a second call.
 */
package com.brivania.crepe.miao.registration;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.autocompletion.token.CompletionView;

public class RegistrationTutorFragment_ViewBinding implements Unbinder {
  private RegistrationTutorFragment target;

  private View llTutor;

  @UiThread
  public RegistrationTutorFragment_ViewBinding(final RegistrationTutorFragment target,
      View source) {
    this.target = target;

    View view;
    target.svSubject = Utils.findRequiredViewAsType(source, R.id.svSubject, "field 'svSubject'", CompletionView.class);
    target.svLevel = Utils.findRequiredViewAsType(source, R.id.svLevel, "field 'svLevel'", CompletionView.class);
    target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDone, "field 'btnDone'", Button.class);
    // Kept only so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.llTutor, "method 'hideKeyboard'");
    llTutor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideKeyboard();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistrationTutorFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svSubject = null;
    target.svLevel = null;
    target.btnDone = null;

    // Detaching the listener drops its reference to the fragment.
    llTutor.setOnClickListener(null);
    llTutor = null;
  }
}
