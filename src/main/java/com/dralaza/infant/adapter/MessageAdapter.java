/*
 * Paged adapter for message rows, built on MengBaseAdapter. getView fills a cached ViewHolder from
 * each MessageInfo. nextPage fetches a page with selectOperationLog and passes the result to the
 * base class's callback, which decides whether the loading footer stays.
 */
package com.dralaza.infant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.entity.MessageInfos;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.utils.CommonHelper;
import com.dralaza.infant.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends MengBaseAdapter<MessageInfos.MessageInfo> {

    public MessageAdapter(Activity context, List<MessageInfos.MessageInfo> pInitData, int pageSize, int pRes, int loadingRes, int retryRes) {
        super(context, pInitData, pageSize, pRes, loadingRes, retryRes);
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, MessageInfos.MessageInfo value) {
        // The holder is stored as the view's tag on the first bind, so later binds of the same
        // recycled view skip the findViewById lookups.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.ivIcon = (CircleImageView) convertView.findViewById(R.id.ivIcon);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.tvMessage = (TextView) convertView.findViewById(R.id.tvMessage);
            holder.ivPoint = convertView.findViewById(R.id.ivPoint);
            convertView.setTag(holder);
        }
        holder.tvTitle.setText(value.msgname);
        // Icon, time and text come from OperationDate; without it they are cleared.
        if (value.OperationDate != null) {
            ImageLoader.getInstance().displayImage(value.OperationDate.picture, holder.ivIcon);
            holder.tvTime.setText(CommonHelper.formatTime(value.OperationDate.createdate));
            holder.tvMessage.setText(value.OperationDate.msgcontent);
        } else {
            // Rows are recycled, so these fields are reset here instead of keeping the previous
            // message's values.
            ImageLoader.getInstance().displayImage(null, holder.ivIcon);
            holder.tvTime.setText("");
            holder.tvMessage.setText("");
        }
        return convertView;
    }

    @Override
    public void nextPage(int start, int size, final ILoadNextPageData<MessageInfos.MessageInfo> iLoadNextPageData) {
        super.nextPage(start, size, iLoadNextPageData);
        // Only the page number is sent, and the size argument is not used. The base class compares
        // the returned count with pageSize to detect the last page.
        getMoccaApi().selectOperationLog(start, new Response.Listener<MessageInfos>() {
            @Override
            public void onResponse(MessageInfos response) {
                // A non-success status becomes an empty page, which ends paging and removes the
                // footer. A success with a null result reaches the base class as a failure.
                iLoadNextPageData.loadNextPageData(response.status == MoccaApi.RESULT_SUCCESS ? response.result : new ArrayList<MessageInfos.MessageInfo>());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors pass null, so the base class shows the retry footer and requests
                // this page number again.
                iLoadNextPageData.loadNextPageData(null);
            }
        });
    }

    class ViewHolder {
        CircleImageView ivIcon;
        TextView tvTitle;
        TextView tvTime;
        TextView tvMessage;
        View ivPoint;

    }
}
