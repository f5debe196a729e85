/*
 * Implements ButterKnife's Unbinder for PersonalInfoFragment. The constructor looks up the four
 * views by id in the inflated layout and assigns them to the fragment's fields, and unbind sets
 * those fields back to null. ButterKnife.bind(this, view) in onCreateView is what constructs it.
 */
package com.brivania.crepe.miao.registration;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.widgets.BirthdayPickerButton;
import com.brivania.crepe.miao.widgets.GenderPicker;

public class PersonalInfoFragment_ViewBinding implements Unbinder {
  private PersonalInfoFragment target;

  @UiThread
  public PersonalInfoFragment_ViewBinding(PersonalInfoFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the layout lacks the id or holds a
    // different view type there.
    target.etFirstName = Utils.findRequiredViewAsType(source, R.id.etFirstName, "field 'etFirstName'", EditText.class);
    target.etLastName = Utils.findRequiredViewAsType(source, R.id.etLastName, "field 'etLastName'", EditText.class);
    target.genderPicker = Utils.findRequiredViewAsType(source, R.id.genderPicker, "field 'genderPicker'", GenderPicker.class);
    target.btnBirthday = Utils.findRequiredViewAsType(source, R.id.btnBirthday, "field 'btnBirthday'", BirthdayPickerButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalInfoFragment target = this.target;
    // Unbinding works once: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFirstName = null;
    target.etLastName = null;
    target.genderPicker = null;
    target.btnBirthday = null;
  }
}
