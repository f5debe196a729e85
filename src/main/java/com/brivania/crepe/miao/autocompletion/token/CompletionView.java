/*
 * Token input field built on TokenCompleteTextView. init gives every constructor path the same
 * settings, getViewForObject renders each chosen TokenObject as an inflated chip, and
 * defaultObject wraps raw completion text into a token.
 */
package com.brivania.crepe.miao.autocompletion.token;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tokenautocomplete.TokenCompleteTextView;
import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.models.TokenObject;

public class CompletionView extends TokenCompleteTextView<TokenObject> {

    public CompletionView(Context context) {
        super(context);
        init();
    }

    public CompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CompletionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called by all three constructors so each instance keeps the same settings: no duplicate
     * tokens, the Delete click style and no collapsing.
     */
    private void init() {
        allowDuplicates(false);
        setTokenClickStyle(TokenClickStyle.Delete);
        allowCollapse(false);
    }

    @Override
    protected View getViewForObject(TokenObject topic) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The cast requires text_token's root view to be a TokenTextView; the parent is passed
        // only for layout params, with attachToRoot false.
        TokenTextView view = (TokenTextView) inflater.inflate(R.layout.text_token, (ViewGroup) getParent(), false);
        view.setText(topic.getDisplayContent());
        return view;
    }

    @Override
    protected TokenObject defaultObject(String completionText) {
        return new TokenObject() {
            @Override
            public int getTokenId() {
                // An id of -1 marks a token built from raw text rather than from a listed object.
                return -1;
            }

            @Override
            public String getDisplayContent() {
                return completionText;
            }
        };
    }
}
