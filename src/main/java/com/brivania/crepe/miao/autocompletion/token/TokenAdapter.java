/*
 * Feeds suggestions to a token field. FilteredArrayAdapter asks keepObject whether each item
 * survives the typed text, and getView draws the kept items with dropdown_layout, showing their
 * display text.
 */
package com.brivania.crepe.miao.autocompletion.token;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tokenautocomplete.FilteredArrayAdapter;
import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.models.TokenObject;

import java.util.List;
import java.util.Locale;

public class TokenAdapter<T extends TokenObject> extends FilteredArrayAdapter<T> {
    public TokenAdapter(Context context, int resource, T[] objects) {
        super(context, resource, objects);
    }

    public TokenAdapter(Context context, int resource, int textViewResourceId, T[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public TokenAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; only a null convertView is inflated.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.dropdown_layout, parent, false);
        }

        T t = getItem(position);
        ((TextView)convertView.findViewById(R.id.tvDropDown)).setText(t.getDisplayContent());

        return convertView;
    }

    /**
     * Overridden only to mark that the result may be null.
     */
    @Nullable
    @Override
    public T getItem(int position) {
        return super.getItem(position);
    }

    @Override
    protected boolean keepObject(T tokenObject, String constraintLowerCase) {
        // Lowercases again with the English locale so both sides are compared in one case. The
        // match is a substring test, so typing alg keeps Linear Algebra, and an empty constraint
        // keeps every item.
        String constraint = constraintLowerCase.toLowerCase(Locale.ENGLISH);
        return tokenObject.getDisplayContent().toLowerCase(Locale.ENGLISH).contains(constraint);
    }
}
