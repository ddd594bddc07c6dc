/*
 * Pages sent notices through MengBaseAdapter and adds an edit mode, isCompile. Outside edit mode a
 * tap opens the notice detail by msgid. Inside it, a tap adds the notice to cache or removes it.
 * After each toggle the row's checkbox is updated and iRequest receives the new count of picked
 * notices, which getCache exposes.
 */
package com.dralaza.infant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralaza.infant.R;
import com.dralaza.infant.activity.NoticeDetailActivity;
import com.dralaza.infant.entity.NoticeInfos;
import com.dralaza.infant.utils.CommonHelper;
import com.dralaza.infant.utils.IRequest;

import java.util.ArrayList;
import java.util.List;

public class ReleaseNoticesAdapter extends MengBaseAdapter<NoticeInfos.NoticeInfo> {
    IRequest<Integer> iRequest;
    boolean isCompile;
    /**
     * Holds picked notices in the order tapped. contains and remove rely on NoticeInfo's equals,
     * and getCache hands out this list itself.
     */
    List<NoticeInfos.NoticeInfo> cache = new ArrayList<>();


    public List<NoticeInfos.NoticeInfo> getCache() {
        return cache;
    }

    public ReleaseNoticesAdapter(boolean isCompile, Activity context, List<NoticeInfos.NoticeInfo> list, int pageSize, int res, int loadingRes, int retryRes, IRequest<Integer> iRequest) {
        super(context, list, pageSize, res, loadingRes, retryRes);
        this.iRequest = iRequest;
        this.isCompile = isCompile;
    }

    /**
     * Only the flag changes here. Checkbox visibility follows on the next bind, but listeners
     * already attached read isCompile at tap time.
     */
    public void resetCompile(boolean isCompile) {
        this.isCompile = isCompile;
    }


    @Override
    protected View getView(int position, View convertView, ViewGroup parent, final NoticeInfos.NoticeInfo value) {
        // Assumes convertView is non-null. The views are looked up once and reused through the
        // holder in its tag.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.checkBox = (ImageView) convertView.findViewById(R.id.ivCheckbox);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvMessage = (TextView) convertView.findViewById(R.id.tvMessage);
            convertView.setTag(holder);
        }
        if (isCompile) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // Checkbox state comes from cache on every bind, so a recycled row cannot keep a
            // previous notice's selection.
            if (cache.contains(value)) {
                holder.checkBox.setSelected(true);
            } else {
                holder.checkBox.setSelected(false);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        holder.tvName.setText(value.sendusername);
        holder.tvTime.setText(CommonHelper.formatTime(value.createdate));
        holder.tvTitle.setText(value.msgtitle);
        holder.tvMessage.setText(value.msgtext);

        final ViewHolder temp = holder;
        // A new listener replaces the old one on each bind. temp lets it update this row's
        // checkbox without waiting for a rebind.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCompile) {
                    NoticeDetailActivity.startReleaseNoticesDetail(mContext, value.msgid);
                } else {
                    if (cache.contains(value)) {
                        cache.remove(value);
                        temp.checkBox.setSelected(false);
                    } else {
                        cache.add(value);
                        temp.checkBox.setSelected(true);
                    }
                    // Reports the count after the toggle, so removing the only picked notice
                    // reports 0.
                    iRequest.request(cache.size());
                }
            }
        });
        return convertView;
    }


    /**
     * selectReleaseNotices returns every record at once, so the next page is always empty.
     */
    @Override
    public void nextPage(final int start, int size, final ILoadNextPageData<NoticeInfos.NoticeInfo> iLoadNextPageData) {
        // Supplies the empty page at once after the base call, with no request made.
        super.nextPage(start, size, iLoadNextPageData);
        iLoadNextPageData.loadNextPageData(new ArrayList<NoticeInfos.NoticeInfo>());
    }

    class ViewHolder {
        ImageView checkBox;
        TextView tvName;
        TextView tvTitle;
        TextView tvMessage;
        TextView tvTime;
    }
}
