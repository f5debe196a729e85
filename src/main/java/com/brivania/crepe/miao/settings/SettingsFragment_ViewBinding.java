/*
 * Binds four TextViews of a SettingsFragment from its root view and can clear them again. The
 * constructor looks each one up by id and type and fails, naming the quoted field, when a view is
 * missing or has the wrong type. unbind may run only once, and afterwards the fragment's fields
 * are null.
 */
package com.brivania.crepe.miao.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivania.crepe.miao.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  @UiThread public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    target.tvLogOut = Utils.findRequiredViewAsType(source, R.id.tvLogOut, "field 'tvLogOut'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    // The tvTerms field is filled from the btnTerms id, and tvPrivacyPolicy from btnPrivacyPolicy.
    target.tvTerms = Utils.findRequiredViewAsType(source, R.id.btnTerms, "field 'tvTerms'", TextView.class);
    target.tvPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.btnPrivacyPolicy, "field 'tvPrivacyPolicy'", TextView.class);
  }

  @Override @CallSuper public void unbind() {
    SettingsFragment target = this.target;
    // Reading target and then nulling it makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLogOut = null;
    target.tvVersion = null;
    target.tvTerms = null;
    target.tvPrivacyPolicy = null;
  }
}
