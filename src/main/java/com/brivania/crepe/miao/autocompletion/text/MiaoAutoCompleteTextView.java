/*
 * A plain subclass of AppCompatAutoCompleteTextView that adds no behavior of its own; each of its
 * three constructors only forwards its arguments to the parent.
 */
package com.brivania.crepe.miao.autocompletion.text;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;

public class MiaoAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    public MiaoAutoCompleteTextView(Context context) {
        super(context);
    }

    public MiaoAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MiaoAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
