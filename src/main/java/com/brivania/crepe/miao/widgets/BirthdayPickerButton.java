/*
 * A button that opens a date picker when tapped and writes the picked date into its own text.
 * Every constructor calls init, which sets the hint and makes the button its own click listener.
 * The button is also the picker's date listener, so onDateSet receives the choice.
 */
package com.brivania.crepe.miao.widgets;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * A tap opens a date picker; the chosen date becomes the text, as yyyy-MM-dd.
 */
public class BirthdayPickerButton extends AppCompatButton implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener {

    public BirthdayPickerButton(Context context) {
        super(context);
        init();
    }

    public BirthdayPickerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BirthdayPickerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The hint shows while no date has been picked, because the text starts empty.
     */
    private void init() {
        setHint("Birthday");
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on today's month and day, twelve years back. Each tap starts again from
        // there, not from a date picked earlier.
        new DatePickerDialog(getContext(), this, calendar.get(Calendar.YEAR) - 12,
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // month counts from 0
        setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
    }
}
