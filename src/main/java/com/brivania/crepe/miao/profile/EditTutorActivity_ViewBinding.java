/*
 * Connects an EditTutorActivity to its layout by looking up each bound view by id in the source
 * view and storing it in the activity's field. It also routes taps on llEditT to hideKeyboard.
 * unbind clears those fields and the listener, and calling it a second time throws.
 */
package com.brivania.crepe.miao.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.autocompletion.token.CompletionView;
import com.brivania.crepe.miao.widgets.BirthdayPickerButton;
import com.brivania.crepe.miao.widgets.GenderPicker;

public class EditTutorActivity_ViewBinding implements Unbinder {
    private EditTutorActivity target;

    /**
     * Held so that unbind can remove its click listener.
     */
    private View llEditT;

    @UiThread
    public EditTutorActivity_ViewBinding(EditTutorActivity target) {
        // Binds against the decor view, so setContentView must run first, as it does in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditTutorActivity_ViewBinding(final EditTutorActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a wrong view type fails at once with an exception naming the field.
        target.etFirstName = Utils.findRequiredViewAsType(source, R.id.etFirstName, "field 'etFirstName'", EditText.class);
        target.etLastName = Utils.findRequiredViewAsType(source, R.id.etLastName, "field 'etLastName'", EditText.class);
        target.genderPicker = Utils.findRequiredViewAsType(source, R.id.genderPicker, "field 'genderPicker'", GenderPicker.class);
        target.btnBirthday = Utils.findRequiredViewAsType(source, R.id.btnBirthday, "field 'btnBirthday'", BirthdayPickerButton.class);
        target.svSubject = Utils.findRequiredViewAsType(source, R.id.svSubject, "field 'svSubject'", CompletionView.class);
        // svLevel is looked up by the id svEducationalLevel, and tvSave below by tvToolbarSave.
        target.svLevel = Utils.findRequiredViewAsType(source, R.id.svEducationalLevel, "field 'svLevel'", CompletionView.class);
        target.ivProfilePhoto = Utils.findRequiredViewAsType(source, R.id.ivProfilePhoto, "field 'ivProfilePhoto'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvSave = Utils.findRequiredViewAsType(source, R.id.tvToolbarSave, "field 'tvSave'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llEditT, "method 'hideKeyboard'");
        llEditT = view;
        // Debounced, so quick repeated taps call hideKeyboard only once.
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
        EditTutorActivity target = this.target;
        // Guards against a second unbind after target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etFirstName = null;
        target.etLastName = null;
        target.genderPicker = null;
        target.btnBirthday = null;
        target.svSubject = null;
        target.svLevel = null;
        target.ivProfilePhoto = null;
        target.toolbar = null;
        target.tvSave = null;

        // Detaching the listener keeps a later tap from reaching the activity after its fields are
        // cleared.
        llEditT.setOnClickListener(null);
        llEditT = null;
    }
}
