/*
 * Connects an EditStudentActivity to its layout. The constructor looks up each view by id inside
 * the source view and assigns it to the matching activity field, then sets a click handler on
 * llEditS that calls hideKeyboard. unbind reverses this by clearing every field and that listener,
 * and it can succeed only once per binding.
 */
package com.brivania.crepe.miao.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.autocompletion.token.CompletionView;
import com.brivania.crepe.miao.widgets.BirthdayPickerButton;
import com.brivania.crepe.miao.widgets.GenderPicker;

public class EditStudentActivity_ViewBinding implements Unbinder {
    private EditStudentActivity target;

    /**
     * Kept only so that unbind can detach the click listener from this view.
     */
    private View llEditS;

    @UiThread
    public EditStudentActivity_ViewBinding(EditStudentActivity target) {
        // Binds against the window's decor view, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditStudentActivity_ViewBinding(final EditStudentActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws an exception naming the field if the id is absent or the view has a
        // different type, so a layout mismatch fails here rather than later.
        target.svEducationalLevel = Utils.findRequiredViewAsType(source, R.id.svEducationalLevel, "field 'svEducationalLevel'", Spinner.class);
        target.svSchool = Utils.findRequiredViewAsType(source, R.id.svSchool, "field 'svSchool'", CompletionView.class);
        target.svGrade = Utils.findRequiredViewAsType(source, R.id.svGrade, "field 'svGrade'", Spinner.class);
        target.tvSchoolTitle = Utils.findRequiredViewAsType(source, R.id.tvSchoolTitle, "field 'tvSchoolTitle'", TextView.class);
        target.etFirstName = Utils.findRequiredViewAsType(source, R.id.etFirstName, "field 'etFirstName'", EditText.class);
        target.etLastName = Utils.findRequiredViewAsType(source, R.id.etLastName, "field 'etLastName'", EditText.class);
        target.genderPicker = Utils.findRequiredViewAsType(source, R.id.genderPicker, "field 'genderPicker'", GenderPicker.class);
        target.btnBirthday = Utils.findRequiredViewAsType(source, R.id.btnBirthday, "field 'btnBirthday'", BirthdayPickerButton.class);
        target.ivProfilePhoto = Utils.findRequiredViewAsType(source, R.id.ivProfilePhoto, "field 'ivProfilePhoto'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The field tvSave is filled from the view whose id is tvToolbarSave, so the id and the
        // field name differ here.
        target.tvSave = Utils.findRequiredViewAsType(source, R.id.tvToolbarSave, "field 'tvSave'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llEditS, "method 'hideKeyboard'");
        llEditS = view;
        // The debouncing listener ignores clicks that arrive in quick succession, so a burst of
        // taps calls hideKeyboard only once.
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
        EditStudentActivity target = this.target;
        // A second call finds target already null and throws, so each binding can be unbound at
        // most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.svEducationalLevel = null;
        target.svSchool = null;
        target.svGrade = null;
        target.tvSchoolTitle = null;
        target.etFirstName = null;
        target.etLastName = null;
        target.genderPicker = null;
        target.btnBirthday = null;
        target.ivProfilePhoto = null;
        target.toolbar = null;
        target.tvSave = null;

        // Removing the listener stops a later tap from calling hideKeyboard on an activity whose
        // fields are already cleared.
        llEditS.setOnClickListener(null);
        llEditS = null;
    }
}
