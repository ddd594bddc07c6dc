/*
 * Binds sign-in reminder records to list rows and loads more of them from the server API. getView
 * fills a row view from one reminder, and nextPage requests the page starting at a given offset
 * and completes a callback with the fetched list. A tap on a row hides its unread marker, sets the
 * record's type to 1 and opens the detail screen for that record's id.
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
import com.dralaza.infant.activity.SignInRemindDetailActivity;
import com.dralaza.infant.entity.SignRemindInfos;
import com.dralaza.infant.entity.SignRemindInfos.SignRemindInfo;
import com.dralaza.infant.utils.CommonHelper;
import com.dralaza.infant.utils.Constants;
import com.dralaza.infant.view.CircleImageView;

import java.util.List;

public class SignRemindAdapter extends MengBaseAdapter<SignRemindInfo> {
    public SignRemindAdapter(Activity context, List<SignRemindInfo> list, int pageSize,
            int res, int loadingRes, int retryRes) {
        super(context, list, pageSize, res, loadingRes, retryRes);
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, final SignRemindInfo value) {
        final ViewHolder temp;
        // convertView is used without a null check, so it must already be an inflated row. Its tag
        // is null only the first time that view is bound, and that is when the holder and its view
        // lookups are built.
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

        // The background is chosen by passing the row position to Constants.getRandomColor, not
        // from anything in the reminder.
        holder.ivLogoBg.setImageResource(Constants.getRandomColor(position));
        // Shows the first character of the username as the avatar letter, so "Lin" gives "L". A
        // null or empty name gives an empty string.
        holder.tvLogoName.setText(TextUtils.isEmpty(value.username) ? "" :
                value.username.length() == 0 ? "" : String.valueOf(value.username.charAt(0)));
        holder.tvName.setText(value.username);
        holder.tvTime.setText(CommonHelper.formatDate(value.createdate));
        holder.tvTitle.setText(value.signtitle);
        holder.tvMessage.setText(value.msgcontent);
        // type 0 marks an unread reminder
        if (value.type == 0) {
            holder.ivReaded.setVisibility(View.VISIBLE);
        } else {
            holder.ivReaded.setVisibility(View.GONE);
        }
        // holder is reassigned above, so the anonymous listener cannot capture it, but it can
        // capture the final copy temp.
        temp = holder;

        // The listener is set again on every bind because recycled rows keep the old one. A tap
        // marks the reminder read, so the marker stays hidden when the row is rebound.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the marker on the tapped row at once, without asking the adapter to
                // redraw.
                temp.ivReaded.setVisibility(View.GONE);
                value.type = 1;
                SignInRemindDetailActivity.start(mContext, value.id);
            }
        });
        return convertView;
    }

    @Override
    public void nextPage(int start, int size, final ILoadNextPageData<SignRemindInfo> iLoadNextPageData) {
        // The base nextPage runs first. Then the request for the page at start is sent, and one of
        // the two listeners below completes the callback.
        super.nextPage(start, size, iLoadNextPageData);
        getMoccaApi().getSignRemind(start,
                new Response.Listener<SignRemindInfos>() {
                    @Override
                    public void onResponse(SignRemindInfos response) {
                        iLoadNextPageData.loadNextPageData(response.result);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a failed request the callback gets null in place of a list.
                        iLoadNextPageData.loadNextPageData(null);
                    }
                });
    }

    /**
     * Caches the row's child views and is stored as the row view's tag, so later binds skip the
     * findViewById calls.
     */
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
