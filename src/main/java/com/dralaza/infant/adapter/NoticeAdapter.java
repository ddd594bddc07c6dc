/*
 * Paged adapter for notices. getView fills a cached ViewHolder with a colored badge holding the
 * sender's initial, the name, time, title, text and an unread marker. It also sets a click
 * listener that marks the notice read and opens its detail screen. nextPage loads further pages
 * through selectNotice and passes them to the base class's paging callback.
 */
package com.dralaza.infant.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.activity.NoticeDetailActivity;
import com.dralaza.infant.entity.NoticeInfos;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.utils.CommonHelper;
import com.dralaza.infant.utils.Constants;
import com.dralaza.infant.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends MengBaseAdapter<NoticeInfos.NoticeInfo> {

    public NoticeAdapter(Activity context, List<NoticeInfos.NoticeInfo> pInitData, int pageSize, int pRes, int loadingRes, int retryRes) {
        super(context, pInitData, pageSize, pRes, loadingRes, retryRes);
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, final NoticeInfos.NoticeInfo value) {
        // The holder is kept in the view's tag, so recycled rows skip the findViewById lookups.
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
        // The badge resource is chosen from the row position, not from the notice itself.
        holder.ivLogoBg.setImageResource(Constants.getRandomColor(position));
        // Shows the first character of the sender name, or nothing when the name is null or empty.
        holder.tvLogoName.setText(TextUtils.isEmpty(value.sendusername) ? "" : value.sendusername.length() == 0 ? "" : String.valueOf(value.sendusername.charAt(0)));
        holder.tvName.setText(value.sendusername);
        holder.tvTime.setText(CommonHelper.formatTime(value.createdate));
        holder.tvTitle.setText(value.msgtitle);
        holder.tvMessage.setText(value.msgtext);
        // Type 0 shows the unread marker, and any other value hides it.
        if (value.type == 0) {
            holder.ivReaded.setVisibility(View.VISIBLE);
        } else {
            holder.ivReaded.setVisibility(View.GONE);
        }
        // A final copy is needed because the anonymous listener below can capture only final
        // locals.
        final ViewHolder temp = holder;
        // The listener is replaced on every bind, so a recycled row always opens the notice it
        // currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting type on the list item keeps the marker hidden on later binds, and hiding
                // the view here updates this row without a redraw.
                value.type = 1;
                temp.ivReaded.setVisibility(View.GONE);
                NoticeDetailActivity.startNoticeDetail(mContext, value.msgid);
            }
        });
        return convertView;
    }

    @Override
    public void nextPage(int start, int size, final ILoadNextPageData<NoticeInfos.NoticeInfo> iLoadNextPageData) {
        super.nextPage(start, size, iLoadNextPageData);
        getMoccaApi().selectNotice(0, start, new Response.Listener<NoticeInfos>() {
            @Override
            public void onResponse(NoticeInfos response) {
                // Only status 0 gives an empty page, and any other
                // status passes result through. A null result counts as a failure and shows the
                // retry footer.
                iLoadNextPageData.loadNextPageData(response.status == MoccaApi.RESULT_FAILED ? new ArrayList<NoticeInfos.NoticeInfo>() : response.result);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error also passes null, so the footer offers a retry of the same page.
                iLoadNextPageData.loadNextPageData(null);
            }
        });
    }

    class ViewHolder {
        CircleImageView ivLogoBg;
        TextView tvLogoName;
        TextView tvName;
        TextView tvTime;
        TextView tvTitle;
        TextView tvMessage;
        View ivReaded;
    }
}
