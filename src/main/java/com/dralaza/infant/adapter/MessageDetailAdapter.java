/*
 * Paged adapter for the entries of one message thread, selected by the id given to the
 * constructor, with a date header above the first row of each day. getView binds a
 * MessageDetailInfo into a cached ViewHolder and uses the cache map to decide whether the date
 * header is visible. nextPage loads further pages for the same id through selectOperationLogDel.
 */
package com.dralaza.infant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.entity.MessageDetailInfos;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.utils.CommonHelper;
import com.dralaza.infant.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageDetailAdapter extends MengBaseAdapter<MessageDetailInfos.MessageDetailInfo> {

    String id;
    /**
     * Maps each formatted date to the first position bound with that date; only that row shows the
     * date header.
     */
    Map<String, Integer> cache = new HashMap<>();

    public MessageDetailAdapter(String id, Activity context, List<MessageDetailInfos.MessageDetailInfo> pInitData, int pageSize, int pRes, int loadingRes, int retryRes) {
        super(context, pInitData, pageSize, pRes, loadingRes, retryRes);
        this.id = id;
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, MessageDetailInfos.MessageDetailInfo value) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.ivIcon = (CircleImageView) convertView.findViewById(R.id.ivIcon);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            holder.tvMessage = (TextView) convertView.findViewById(R.id.tvMessage);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            convertView.setTag(holder);
        }
        String date = CommonHelper.formatDate(value.createdate);
        // For example, with rows 0 and 1 on one date and row 2 on the next: binding row 0 records
        // it and shows the header, row 1 hides it, and row 2 records its own date. Positions are
        // recorded in the order rows are first bound, not by index.
        if (cache.containsKey(date)) {
            if (position == cache.get(date)) {
                holder.tvDate.setVisibility(View.VISIBLE);
            } else {
                holder.tvDate.setVisibility(View.GONE);
            }
        } else {
            // The first row bound for a new date becomes that date's header row.
            cache.put(date, position);
            holder.tvDate.setVisibility(View.VISIBLE);
        }
        holder.tvDate.setText(date);
        ImageLoader.getInstance().displayImage(value.id, holder.ivIcon);
        holder.tvMessage.setText(value.msgcontent);
        holder.tvTime.setText(CommonHelper.formatHours(value.createdate));
        return convertView;
    }

    @Override
    public void nextPage(int start, int size, final ILoadNextPageData<MessageDetailInfos.MessageDetailInfo> iLoadNextPageData) {
        super.nextPage(start, size, iLoadNextPageData);
        // The thread id from the constructor is sent with every page request, and the size
        // argument is not used.
        getMoccaApi().selectOperationLogDel(id, start, new Response.Listener<MessageDetailInfos>() {
            @Override
            public void onResponse(MessageDetailInfos response) {
                // A non-success status becomes an empty page, which ends paging and removes the
                // footer; a null result counts as a failure.
                iLoadNextPageData.loadNextPageData(response.status == MoccaApi.RESULT_SUCCESS ? response.result : new ArrayList<MessageDetailInfos.MessageDetailInfo>());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Null marks a failed load, so the base class shows the retry footer and requests
                // the same page again.
                iLoadNextPageData.loadNextPageData(null);
            }
        });
    }

    class ViewHolder {
        CircleImageView ivIcon;
        TextView tvDate;
        TextView tvMessage;
        TextView tvTime;

    }
}
