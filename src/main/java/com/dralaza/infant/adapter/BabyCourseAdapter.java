/*
 * Binds each day of a course schedule to a row, showing the weekday label, the formatted date, and
 * the morning and afternoon entries, with today's entries drawn in a highlight color.
 * MengBaseAdapter supplies the row view and the item for each position, and a view holder cached
 * in the row's tag means the child lookups happen only once per row.
 */
package com.dralaza.infant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralaza.infant.R;
import com.dralaza.infant.entity.BabyCourseInfos;
import com.dralaza.infant.utils.CommonHelper;
import com.dralaza.infant.utils.Constants;

import java.util.List;

public class BabyCourseAdapter extends MengBaseAdapter<BabyCourseInfos.BabyCourseInfo> {

    public BabyCourseAdapter(Activity mContext, List<BabyCourseInfos.BabyCourseInfo> list, int res) {
        super(mContext, list, res);
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, BabyCourseInfos.BabyCourseInfo value) {
        // convertView is dereferenced immediately, so the base class must pass a non-null row
        // view; a null tag marks a fresh row whose children have not been looked up yet.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.date = (TextView) convertView.findViewById(R.id.tvDate);
            holder.time = (TextView) convertView.findViewById(R.id.tvTime);
            holder.am = (TextView) convertView.findViewById(R.id.tvAM);
            holder.pm = (TextView) convertView.findViewById(R.id.tvPM);
            convertView.setTag(holder);
        }

        holder.time.setText(Constants.parseWeek(value.week));
        holder.date.setText(CommonHelper.formatDate(value.date));
        holder.am.setText(value.morning);
        holder.pm.setText(value.afternoon);
        // Both branches set the color because rows are recycled; without the else, a row that once
        // showed today would keep the highlight for other days.
        if (CommonHelper.isSameDay(value.date)) {
            holder.am.setTextColor(mContext.getResources().getColor(R.color.toolbar_bg_color));
            holder.pm.setTextColor(mContext.getResources().getColor(R.color.toolbar_bg_color));
        } else {
            holder.am.setTextColor(mContext.getResources().getColor(R.color.textview_light));
            holder.pm.setTextColor(mContext.getResources().getColor(R.color.textview_light));
        }
        return convertView;
    }

    class ViewHolder {
        TextView date, time, am, pm;
    }
}
