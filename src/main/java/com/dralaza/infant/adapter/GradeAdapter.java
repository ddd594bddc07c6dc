/*
 * Lists grade names and marks as selected the one whose name equals the text given at
 * construction, so the selected-state styling applies to it. Matching uses exact string equality.
 */
package com.dralaza.infant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralaza.infant.R;
import com.dralaza.infant.entity.Grade;

import java.util.List;

public class GradeAdapter extends MengBaseAdapter<Grade> {

    private String selectText;

    public GradeAdapter(Activity context, List<Grade> list, int rid, String selectText) {
        super(context, list, rid);
        this.selectText = selectText;

    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, Grade value) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
            convertView.setTag(holder);
        }

        holder.title.setText(value.name);
        // value.name is the receiver here, so a grade whose name is null would throw, while a null
        // selectText simply matches nothing. Both branches set the state so recycled rows drop an
        // earlier selection.
        if (value.name.equals(selectText)) {
            holder.title.setSelected(true);
        } else {
            holder.title.setSelected(false);
        }
        return convertView;
    }

    class ViewHolder {
        TextView title;
    }
}
