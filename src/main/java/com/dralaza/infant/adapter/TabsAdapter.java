/*
 * Binds each TabType to a grid or list cell. The ImageView and TextView are found once per view,
 * kept in a ViewHolder set as the tag, and reused when the adapter recycles the view.
 */
package com.dralaza.infant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralaza.infant.R;
import com.dralaza.infant.entity.TabType;

import java.util.List;

/**
 * The home screen tabs, each an icon over its title.
 */
public class TabsAdapter extends MengBaseAdapter<TabType> {

    public TabsAdapter(Activity context, List<TabType> list, int res) {
        super(context, list, res);
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, TabType value) {
        // A missing tag means the view has not been bound before, so its children are looked up
        // and cached.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.ivIcon);
            holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
            convertView.setTag(holder);
        }

        // value.icon is used as a drawable resource id.
        holder.icon.setImageResource(value.icon);
        holder.title.setText(value.title);
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView title;
    }
}
