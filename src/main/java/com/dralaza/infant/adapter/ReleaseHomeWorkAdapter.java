/*
 * Lists homework records through MengBaseAdapter and adds an edit mode, isCompile. In edit mode,
 * tapping a row toggles it in the cache selection instead of opening its detail. Each toggle shows
 * on the row's checkbox and reports the new selection size through iRequest, and getCache exposes
 * the selected records.
 */
package com.dralaza.infant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralaza.infant.R;
import com.dralaza.infant.activity.NoticeDetailActivity;
import com.dralaza.infant.entity.HomeWorkInfos;
import com.dralaza.infant.utils.CommonHelper;
import com.dralaza.infant.utils.IRequest;

import java.util.ArrayList;
import java.util.List;

public class ReleaseHomeWorkAdapter extends MengBaseAdapter<HomeWorkInfos.HomeWorkInfo> {
    IRequest<Integer> iRequest;
    boolean isCompile;
    /**
     * Holds the selected records in the order they were tapped. Membership checks use the records'
     * equals, and getCache returns this live list, not a copy.
     */
    List<HomeWorkInfos.HomeWorkInfo> cache = new ArrayList<>();


    public List<HomeWorkInfos.HomeWorkInfo> getCache() {
        return cache;
    }

    public ReleaseHomeWorkAdapter(boolean isCompile, Activity context, List<HomeWorkInfos.HomeWorkInfo> list, int pageSize, int res, int loadingRes, int retryRes, IRequest<Integer> iRequest) {
        super(context, list, pageSize, res, loadingRes, retryRes);
        this.iRequest = iRequest;
        this.isCompile = isCompile;
    }

    /**
     * Only changes the flag. Checkboxes show or hide on the next bind, while existing click
     * listeners read isCompile at tap time and switch behavior at once.
     */
    public void resetCompile(boolean isCompile) {
        this.isCompile = isCompile;
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, final HomeWorkInfos.HomeWorkInfo value) {
        // Requires a non-null convertView. The holder is built once per view and found again
        // through its tag.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.checkBox = (ImageView) convertView.findViewById(R.id.ivCheckbox);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvFrom);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvMessage = (TextView) convertView.findViewById(R.id.tvContent);
            convertView.setTag(holder);
        }
        // Selection is restored from cache on each bind, because a reused row may still show
        // another record's checkbox state.
        if (isCompile) {
            holder.checkBox.setVisibility(View.VISIBLE);
            if (cache.contains(value)) {
                holder.checkBox.setSelected(true);
            } else {
                holder.checkBox.setSelected(false);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        holder.tvName.setText(value.teacherName);
        holder.tvTime.setText(CommonHelper.formatTime(value.date));
        holder.tvTitle.setText(value.workType);
        holder.tvMessage.setText(value.workContent);

        // The listener is replaced on every bind, so it always captures the current value and
        // holder.
        final ViewHolder temp = holder;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCompile) {
                    // Outside edit mode a tap opens the homework detail by the record's id and
                    // leaves cache unchanged.
                    NoticeDetailActivity.startTaskDetailActivity(mContext, value.id);
                } else {
                    if (cache.contains(value)) {
                        cache.remove(value);
                        temp.checkBox.setSelected(false);
                    } else {
                        cache.add(value);
                        temp.checkBox.setSelected(true);
                    }
                    iRequest.request(cache.size());
                }
            }
        });
        return convertView;
    }


    /**
     * selectReleaseWork returns every record at once, so the next page is always empty.
     */
    @Override
    public void nextPage(final int start, int size, final ILoadNextPageData<HomeWorkInfos.HomeWorkInfo> iLoadNextPageData) {
        // The empty page is delivered synchronously, right after the base call, without any
        // request.
        super.nextPage(start, size, iLoadNextPageData);
        iLoadNextPageData.loadNextPageData(new ArrayList<HomeWorkInfos.HomeWorkInfo>());
    }

    class ViewHolder {
        ImageView checkBox;
        TextView tvName;
        TextView tvTitle;
        TextView tvMessage;
        TextView tvTime;
    }
}
