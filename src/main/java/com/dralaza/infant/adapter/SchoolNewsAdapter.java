/*
 * Shows school news notices through MengBaseAdapter. Each row has a picture, title, time, text,
 * sender and an unread marker. A tap marks the notice read and opens its detail by msgid. nextPage
 * asks MoccaApi.selectNotice for the page starting at start and passes the result, an empty list
 * or null back to the loader, depending on how the request ends.
 */
package com.dralaza.infant.adapter;

import android.app.Activity;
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

public class SchoolNewsAdapter extends MengBaseAdapter<NoticeInfos.NoticeInfo> {
    public SchoolNewsAdapter(Activity context, List<NoticeInfos.NoticeInfo> list, int pageSize, int res, int loadingRes, int retryRes) {
        super(context, list, pageSize, res, loadingRes, retryRes);
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, final NoticeInfos.NoticeInfo value) {
        // Assumes convertView is non-null. Views are looked up once and kept in the holder stored
        // as its tag.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            holder.tvFrom = (TextView) convertView.findViewById(R.id.tvFrom);
            // Kept as a plain View because only its visibility is changed.
            holder.ivReaded = convertView.findViewById(R.id.ivReaded);
            convertView.setTag(holder);
        }
        ImageLoader.getInstance().displayImage(value.msgpicture, holder.ivIcon);
        holder.tvTitle.setText(value.msgtitle);
        holder.tvTime.setText(CommonHelper.formatTime(value.createdate));
        holder.tvContent.setText(value.msgtext);
        // Prefixes the sender name with a fixed label.
        holder.tvFrom.setText(String.format("来自：%s", value.sendusername));
        // type 0 shows the unread marker, and any other value hides it.
        if (value.type == 0) {
            holder.ivReaded.setVisibility(View.VISIBLE);
        } else {
            holder.ivReaded.setVisibility(View.GONE);
        }
        final ViewHolder temp = holder;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is marked read too, so the marker stays hidden when it is bound again.
                value.type = 1;
                temp.ivReaded.setVisibility(View.GONE);
                NoticeDetailActivity.startSchoolNewsDetail(mContext, value.msgid);
            }
        });
        return convertView;
    }


    @Override
    public void nextPage(final int start, int size, final ILoadNextPageData<NoticeInfos.NoticeInfo> iLoadNextPageData) {
        super.nextPage(start, size, iLoadNextPageData);
        // The request starts after the base call. Volley delivers the result later to these
        // listeners, not before nextPage returns.
        getMoccaApi().selectNotice(2, start, new Response.Listener<NoticeInfos>() {
            @Override
            public void onResponse(NoticeInfos response) {
                // A response whose status is not RESULT_SUCCESS yields an empty page rather than
                // its result.
                iLoadNextPageData.loadNextPageData(response.status == MoccaApi.RESULT_SUCCESS ? response.result : new ArrayList<NoticeInfos.NoticeInfo>());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A Volley error passes null, which the loader can tell apart from the empty list
                // given for a non-success status.
                iLoadNextPageData.loadNextPageData(null);
            }
        });
    }

    class ViewHolder {
        ImageView ivIcon;
        View ivReaded;
        TextView tvTitle;
        TextView tvContent;
        TextView tvTime;
        TextView tvFrom;
    }
}
