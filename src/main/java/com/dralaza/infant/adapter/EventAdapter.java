/*
 * Shows a paged list of event notices. Each row has a cover image when one exists, the creation
 * time, title and body, the start and end dates, a registered-child count and an unread dot.
 * Tapping a row marks the notice read in memory, hides its dot and opens the detail screen for the
 * notice's msgid. More rows come from nextPage, which calls MoccaApi.selectNotice with a fixed
 * first argument of 1 and the start offset, then hands the result to the paging callback.
 */
package com.dralaza.infant.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.activity.NoticeDetailActivity;
import com.dralaza.infant.entity.NoticeInfos;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.utils.CommonHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EventAdapter extends MengBaseAdapter<NoticeInfos.NoticeInfo> {
    public EventAdapter(Activity context, List<NoticeInfos.NoticeInfo> list, int pageSize, int res, int loadingRes, int failRes) {
        super(context, list, pageSize, res, loadingRes, failRes);
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, final NoticeInfos.NoticeInfo value) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.ivCover = (ImageView) convertView.findViewById(R.id.ivCover);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            holder.tvStartTime = (TextView) convertView.findViewById(R.id.tvStartTime);
            holder.tvEndTime = (TextView) convertView.findViewById(R.id.tvEndTime);
            holder.tvCount = (TextView) convertView.findViewById(R.id.tvCount);
            holder.tvRead = (TextView) convertView.findViewById(R.id.tvRead);
            holder.ivPoint = convertView.findViewById(R.id.ivPoint);
            convertView.setTag(holder);
        }

        // Visibility is set in both branches because rows are recycled; an empty or null
        // msgpicture hides the cover so an earlier row's image cannot show.
        if (TextUtils.isEmpty(value.msgpicture)) {
            holder.ivCover.setVisibility(View.GONE);
        } else {
            holder.ivCover.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(value.msgpicture, holder.ivCover);
        }


        holder.tvTime.setText(CommonHelper.formatTime(value.createdate));
        holder.tvTitle.setText(value.msgtitle);
        holder.tvContent.setText(value.msgtext);
        holder.tvStartTime.setText(CommonHelper.formatDate(value.starttime));
        holder.tvEndTime.setText(CommonHelper.formatDate(value.endtime));
        // registChild goes through %s, so whatever its type it prints through its string form.
        holder.tvCount.setText(String.format("%s人", value.registChild));

        // type 0 is treated as unread and shows the dot; any other value hides it, and both
        // branches run so a recycled row takes the current notice's state.
        if (value.type == 0) {
            holder.ivPoint.setVisibility(View.VISIBLE);
        } else {
            holder.ivPoint.setVisibility(View.GONE);
        }

        // The anonymous listener can only capture an effectively final local, which is why the
        // holder is copied here.
        final ViewHolder temp = holder;
        // A new listener replaces the old one on every bind, so a recycled row always opens the
        // notice it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notice is read now, so binding this item again keeps the dot hidden.
                value.type = 1;
                temp.ivPoint.setVisibility(View.GONE);
                NoticeDetailActivity.startEventDetail(mContext, value.msgid);
            }
        });
        return convertView;
    }


    @Override
    public void nextPage(final int start, final int size, final ILoadNextPageData<NoticeInfos.NoticeInfo> iLoadNextPageData) {
        // The base implementation runs before the request; size is not forwarded, only start.
        super.nextPage(start, size, iLoadNextPageData);

        getMoccaApi().selectNotice(1, start, new Response.Listener<NoticeInfos>() {
            @Override
            public void onResponse(NoticeInfos response) {
                // A failed status is reported as an empty list rather than as the response's own
                // result.
                iLoadNextPageData.loadNextPageData(response.status == MoccaApi.RESULT_FAILED ? new ArrayList<NoticeInfos.NoticeInfo>() : response.result);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error passes null rather than an empty list, which keeps it apart from
                // a failed status.
                iLoadNextPageData.loadNextPageData(null);
            }
        });
    }

    class ViewHolder {
        ImageView ivCover;
        TextView tvTitle, tvContent, tvCount, tvTime, tvStartTime, tvEndTime, tvRead;
        View ivPoint;

    }
}
