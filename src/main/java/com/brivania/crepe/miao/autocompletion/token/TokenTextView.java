/*
 * Text view for one token chip that shows the ic_cancel icon at its right edge while selected, and
 * clears all compound drawables when deselected.
 */
package com.brivania.crepe.miao.autocompletion.token;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.brivania.crepe.miao.R;

public class TokenTextView extends AppCompatTextView {
    public TokenTextView(Context context) {
        super(context);
    }

    public TokenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TokenTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Passing 0 for a slot means no drawable there.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, selected ? R.drawable.ic_cancel : 0, 0);
    }
}
