package com.brivania.crepe.miao.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Male or female. isHasChanged turns true once a gender is chosen or set.
 */
public class GenderPicker extends RadioGroup implements RadioGroup.OnCheckedChangeListener {
    private static final String MALE = "male";
    private static final String FEMALE = "female";

    private final RadioButton rbMale;
    private final RadioButton rbFemale;
    private boolean hasChanged = false;

    public GenderPicker(Context context) {
        this(context, null);
    }

    public GenderPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        rbMale = addChoice(context, "Male");
        rbFemale = addChoice(context, "Female");
        setOnCheckedChangeListener(this);
    }

    private RadioButton addChoice(Context context, String text) {
        RadioButton radioButton = new RadioButton(context);
        radioButton.setId(generateViewId());
        radioButton.setText(text);
        addView(radioButton);
        return radioButton;
    }

    /**
     * "male", "female", or null while neither is chosen.
     */
    public String getGender() {
        if (rbMale.isChecked()) {
            return MALE;
        }
        if (rbFemale.isChecked()) {
            return FEMALE;
        }
        return null;
    }

    /**
     * Any value other than "male" or "female", in any case, leaves the choice as it was.
     */
    public void setGender(String gender) {
        if (MALE.equalsIgnoreCase(gender)) {
            rbMale.setChecked(true);
        } else if (FEMALE.equalsIgnoreCase(gender)) {
            rbFemale.setChecked(true);
        }
    }

    public boolean isHasChanged() {
        return hasChanged;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        hasChanged = true;
    }
}
