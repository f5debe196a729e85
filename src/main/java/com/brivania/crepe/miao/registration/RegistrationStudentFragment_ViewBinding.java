/*
 * Binds the student fragment's five views into its fields and makes a tap on the llStudent layout
 * call hideKeyboard through Butter Knife's debouncing click listener. The constructor must run
 * first; unbind clears the fields and the listener, and it throws if called a second time.
 */
package com.brivania.crepe.miao.registration;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.autocompletion.token.CompletionView;

public class RegistrationStudentFragment_ViewBinding implements Unbinder {
  private RegistrationStudentFragment target;

  private View llStudent;

  @UiThread
  public RegistrationStudentFragment_ViewBinding(final RegistrationStudentFragment target,
      View source) {
    this.target = target;

    View view;
    target.svEducationalLevel = Utils.findRequiredViewAsType(source, R.id.svEducationalLevel, "field 'svEducationalLevel'", Spinner.class);
    target.svSchool = Utils.findRequiredViewAsType(source, R.id.svSchool, "field 'svSchool'", CompletionView.class);
    target.svGrade = Utils.findRequiredViewAsType(source, R.id.svGrade, "field 'svGrade'", Spinner.class);
    target.tvSchoolTitle = Utils.findRequiredViewAsType(source, R.id.tvSchoolTitle, "field 'tvSchoolTitle'", TextView.class);
    target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDone, "field 'btnDone'", Button.class);
    // The view is kept in a field only so that unbind can remove its click listener.
    view = Utils.findRequiredView(source, R.id.llStudent, "method 'hideKeyboard'");
    llStudent = view;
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
    RegistrationStudentFragment target = this.target;
    // target doubles as the bound flag: it is null once unbind has run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svEducationalLevel = null;
    target.svSchool = null;
    target.svGrade = null;
    target.tvSchoolTitle = null;
    target.btnDone = null;

    // Removing the listener drops the anonymous listener's reference to the fragment.
    llStudent.setOnClickListener(null);
    llStudent = null;
  }
}
