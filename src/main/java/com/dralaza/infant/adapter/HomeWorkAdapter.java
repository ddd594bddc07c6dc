/*
 * Shows a paged list of homework messages. Each row has a colored circle with the teacher's
 * initial, the teacher's name, a time, the work type, the content and an unread marker. Tapping a
 * row marks it read in memory, hides the marker and opens the task detail screen for the item's
 * id. nextPage requests the next batch from MoccaApi.selectHomeWork using the start offset. It
 * reports back through the paging callback, passing an empty list for a failed status and null for
 * a network error.
 */
package com.dralaza.infant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.activity.NoticeDetailActivity;
import com.dralaza.infant.entity.HomeWorkInfos;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.utils.CommonHelper;
import com.dralaza.infant.utils.Constants;
import com.dralaza.infant.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkAdapter extends MengBaseAdapter<HomeWorkInfos.HomeWorkInfo> {

    public HomeWorkAdapter(Activity context, List<HomeWorkInfos.HomeWorkInfo> list, int pageSize, int res, int loadingRes, int failRes) {
        super(context, list, pageSize, res, loadingRes, failRes);
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, final HomeWorkInfos.HomeWorkInfo value) {
        ViewHolder holder = (ViewHolder) convertView.getTag();

        if (holder == null) {
            holder = new ViewHolder();
            holder.ivLogoBg = (CircleImageView) convertView.findViewById(R.id.ivLogoBg);
            holder.tvLogoName = (TextView) convertView.findViewById(R.id.tvLogoName);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvMessage = (TextView) convertView.findViewById(R.id.tvMessage);
            holder.ivReaded = convertView.findViewById(R.id.ivReaded);
            convertView.setTag(holder);
        }

        holder.ivLogoBg.setImageResource(Constants.getRandomColor(position));
        // teacherName must be non-null; an empty name leaves the circle blank, otherwise its first
        // character is shown.
        holder.tvLogoName.setText(value.teacherName.length() == 0 ? "" : value.teacherName.charAt(0) + "");
        holder.tvName.setText(value.teacherName);
        holder.tvTime.setText(CommonHelper.formatTime(value.date));
        holder.tvTitle.setText(value.workType);
        holder.tvMessage.setText(value.workContent);
        // type 0 counts as unread; any other value hides the marker, and both branches run so
        // recycled rows reflect the current item.
        if (value.type == 0) {
            holder.ivReaded.setVisibility(View.VISIBLE);
        } else {
            holder.ivReaded.setVisibility(View.GONE);
        }

        // The anonymous listener can only capture an effectively final local, hence this copy of
        // holder.
        final ViewHolder temp = holder;
        // The listener is replaced on every bind, so a recycled row opens the item it now shows
        // rather than an earlier one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The homework is read now, so rebinding this item keeps the marker hidden.
                value.type = 1;
                temp.ivReaded.setVisibility(View.GONE);
                NoticeDetailActivity.startTaskDetailActivity(mContext, value.id);
            }
        });
        return convertView;
    }


    @Override
    public void nextPage(final int start, final int size, final ILoadNextPageData<HomeWorkInfos.HomeWorkInfo> iLoadNextPageData) {
        // The base method runs before the request is sent; only start reaches selectHomeWork, and
        // size is not passed on.
        super.nextPage(start, size, iLoadNextPageData);

        getMoccaApi().selectHomeWork(start, new Response.Listener<HomeWorkInfos>() {
            @Override
            public void onResponse(HomeWorkInfos response) {
                // A failed status becomes an empty list; otherwise response.result goes to the
                // callback as it is.
                iLoadNextPageData.loadNextPageData(response.status == MoccaApi.RESULT_FAILED ? new ArrayList<HomeWorkInfos.HomeWorkInfo>() : response.result);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A Volley error reports null, which keeps it apart from the empty list sent for a
                // failed status.
                iLoadNextPageData.loadNextPageData(null);
            }
        });
    }

    class ViewHolder {
        CircleImageView ivLogoBg;
        TextView tvLogoName, tvName, tvTitle, tvTime, tvMessage;
        View ivReaded;
    }
}
