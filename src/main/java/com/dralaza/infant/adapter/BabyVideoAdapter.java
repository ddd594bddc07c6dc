/*
 * Lists video classes with a title and a line giving their start and end dates, and fetches
 * further pages from the server. The paging base class calls nextPage with a start offset. This
 * class then requests that offset from MoccaApi.selectVideo and reports the rows, or a failure
 * marker, back through the ILoadNextPageData callback.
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
import com.dralaza.infant.entity.VideoInfos;
import com.dralaza.infant.protocol.MoccaApi;

import java.util.ArrayList;
import java.util.List;

public class BabyVideoAdapter extends MengBaseAdapter<VideoInfos.VideoInfo> {

    public BabyVideoAdapter(Activity context, List<VideoInfos.VideoInfo> list, int pageSize, int res, int loadingRes, int failRes) {
        super(context, list, pageSize, res, loadingRes, failRes);
    }


    @Override
    protected View getView(int position, View convertView, ViewGroup parent, VideoInfos.VideoInfo value) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.ivBG = (ImageView) convertView.findViewById(R.id.ivBG);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            convertView.setTag(holder);
        }


        holder.tvTitle.setText(value.classname);
        // Both dates are inserted into a fixed template exactly as they arrive, without going
        // through CommonHelper formatting.
        holder.tvTime.setText(String.format("正在直播 %s至%s", value.startdate, value.enddate));
        return convertView;
    }

    @Override
    public void nextPage(final int start, final int size, final ILoadNextPageData<VideoInfos.VideoInfo> iLoadNextPageData) {
        // The base implementation runs before the request is sent, and only start is forwarded to
        // selectVideo; size is not passed on.
        super.nextPage(start, size, iLoadNextPageData);

        getMoccaApi().selectVideo(start, new Response.Listener<VideoInfos>() {
            @Override
            public void onResponse(VideoInfos response) {
                // A failed status turns into an empty list while a Volley error (below) turns into
                // null, so the callback receives the two failures differently; a successful
                // response passes response.result through unchanged.
                iLoadNextPageData.loadNextPageData(response.status == MoccaApi.RESULT_FAILED ? new ArrayList<VideoInfos.VideoInfo>() : response.result);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                iLoadNextPageData.loadNextPageData(null);
            }
        });
    }

    class ViewHolder {
        ImageView ivBG;
        TextView tvTitle, tvTime;
    }
}
