/*
 * Binds each open time slot to a list row. getView keeps the row's two TextViews in a ViewHolder
 * stored as the view's tag, so a recycled row skips the findViewById lookups. The week value goes
 * through Constants.parseWeek, and the two times are joined into one label.
 */
package com.dralaza.infant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralaza.infant.R;
import com.dralaza.infant.entity.OpenTimeInfos;
import com.dralaza.infant.utils.Constants;

import java.util.List;

/**
 * One row per open time slot: the weekday and the start and end times.
 */
public class OpenTimeAdapter extends MengBaseAdapter<OpenTimeInfos.OpenTimeInfo> {

    public OpenTimeAdapter(Activity context, List<OpenTimeInfos.OpenTimeInfo> list, int res) {
        super(context, list, res);
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, OpenTimeInfos.OpenTimeInfo value) {
        // A view that has no tag yet returns null here, which is how a row that has never been
        // bound is recognised.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.week = (TextView) convertView.findViewById(R.id.tvWeek);
            holder.time = (TextView) convertView.findViewById(R.id.tvTime);
            convertView.setTag(holder);
        }

        // The weekday label comes from Constants.parseWeek rather than from the raw week value.
        holder.week.setText(Constants.parseWeek(value.week));
        // For example, startdate "9:00" and enddate "10:00" give "9:00至10:00".
        holder.time.setText(String.format("%s至%s", value.startdate, value.enddate));
        return convertView;
    }

    class ViewHolder {
        TextView week, time;
    }
}
