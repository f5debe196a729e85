/*
 * Implements ButterKnife's Unbinder for RegistrationCountryFragment: it binds the spinner and the
 * optional label, wires the continue button to onContinueClick, and undoes all three on unbind.
 */
package com.brivania.crepe.miao.registration;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivania.crepe.miao.R;

public class RegistrationCountryFragment_ViewBinding implements Unbinder {
  private RegistrationCountryFragment target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View btnCountryContinue;

  @UiThread
  public RegistrationCountryFragment_ViewBinding(final RegistrationCountryFragment target, View source) {
    this.target = target;

    target.svCountry = Utils.findRequiredViewAsType(source, R.id.svCountry, "field 'svCountry'", Spinner.class);
    target.tvOptional = Utils.findRequiredViewAsType(source, R.id.tvOptional, "field 'tvOptional'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnCountryContinue, "method 'onContinueClick'");
    btnCountryContinue = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread re-enables it
    // after a click, so a quick double tap runs onContinueClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistrationCountryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svCountry = null;
    target.tvOptional = null;

    // Removing the listener drops the anonymous listener's reference to target, so the button no
    // longer calls into the fragment.
    btnCountryContinue.setOnClickListener(null);
    btnCountryContinue = null;
  }
}
