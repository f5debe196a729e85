/*
 * Binds TokenObject items to a Spinner by writing each item's display text into the tvDropDown
 * view, using display_layout for the selected value and dropdown_layout for the open list.
 */
package com.brivania.crepe.miao.autocompletion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.models.TokenObject;

import java.util.List;

public class SpinnerAdapter<T extends TokenObject> extends ArrayAdapter<T> {
    public SpinnerAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A layout is inflated only when no recycled row is passed in; a recycled view is assumed
        // to come from the same layout, so its tvDropDown is reused.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.display_layout, parent, false);
        }

        T topic = getItem(position);
        TextView textView = convertView.findViewById(R.id.tvDropDown);
        textView.setText(topic.getDisplayContent());

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Same recycling as getView, but rows of the open list come from dropdown_layout.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.dropdown_layout, parent, false);
        }

        T topic = getItem(position);
        TextView textView = convertView.findViewById(R.id.tvDropDown);
        textView.setText(topic.getDisplayContent());

        return convertView;
    }
}
