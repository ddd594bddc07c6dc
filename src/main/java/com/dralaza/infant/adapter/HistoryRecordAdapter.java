/*
 * Shows children in a list grouped by initial. A letter header appears at the first child of each
 * initial, and every row has a colored circle holding the name's first character, the name itself
 * and a count of days. A row's section is the upper-cased first character of its py string, and
 * getPositionForSection scans for the first row with that character. mList is the list on screen
 * and is swapped out by updateListView; mData is a second list that is searched by name on each
 * bind. No sorting happens here, so mList must already be ordered by py to get one header per
 * letter.
 */
package com.dralaza.infant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dralaza.infant.R;
import com.dralaza.infant.entity.RegistrationInfos;
import com.dralaza.infant.utils.Constants;
import com.dralaza.infant.view.CircleImageView;

import java.util.List;
import java.util.Locale;

public class HistoryRecordAdapter extends BaseAdapter implements SectionIndexer {

    private List<RegistrationInfos.RegistrationInfo.ChildrenInfo> mList = null;
    private final Context mContext;
    private List<RegistrationInfos.RegistrationInfo.ChildrenInfo> mData = null;
    RegistrationInfos.RegistrationInfo.ChildrenInfo mChildrenInfo = null;

    public HistoryRecordAdapter(Context mContext, List<RegistrationInfos.RegistrationInfo.ChildrenInfo> list, List<RegistrationInfos.RegistrationInfo.ChildrenInfo> datas) {
        this.mContext = mContext;
        this.mList = list;
        this.mData = datas;
    }

    /**
     * The new list replaces the reference outright and the view refreshes immediately; mData stays
     * unchanged.
     */
    public void updateListView(List<RegistrationInfos.RegistrationInfo.ChildrenInfo> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        final RegistrationInfos.RegistrationInfo.ChildrenInfo mContent = mList.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_checkout_historyrecord, null);
            viewHolder.ivNameBg = (CircleImageView) view.findViewById(R.id.ivNameBg);
            viewHolder.tvLogoName = (TextView) view.findViewById(R.id.tvLogoName);
            viewHolder.tvName = (TextView) view.findViewById(R.id.name);
            viewHolder.tvDesc = (TextView) view.findViewById(R.id.desc);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            viewHolder.line = view.findViewById(R.id.line);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        String name = mContent.cname;
        // name must be non-null; when mData holds duplicate cnames, the last match is the one left
        // in mChildrenInfo.
        for (int i = 0; i < mData.size(); i++) {
            RegistrationInfos.RegistrationInfo.ChildrenInfo tmpStudent = mData.get(i);
            if (name.equals(tmpStudent.cname)) {
                mChildrenInfo = tmpStudent;
            }
        }

        // A header shows only on the first row of its section. For example, py values "li", "Liu"
        // and "ma" at rows 0 to 2 give sections 'L', 'L' and 'M'. The first position for 'L' is 0
        // and for 'M' is 2, so rows 0 and 2 get headers and row 1 gets the divider line instead.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.line.setVisibility(View.GONE);
            // The header text is the row's whole py string, not just its first letter.
            viewHolder.tvLetter.setText(mContent.py);
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
            viewHolder.line.setVisibility(View.VISIBLE);
        }

        // Only the position is passed to getRandomColor; nothing about the child itself takes part
        // in choosing the circle's color.
        viewHolder.ivNameBg.setImageResource(Constants.getRandomColor(position));
        // An empty cname leaves the circle label blank; otherwise its first character is shown.
        viewHolder.tvLogoName.setText(mContent.cname.length() == 0 ? "" : mContent.cname.charAt(0) + "");
        viewHolder.tvName.setText(name);
        viewHolder.tvDesc.setText(String.format("到园%s天", mList.get(position).signMonthCount));
        return view;
    }

    static final class ViewHolder {
        TextView tvLetter;
        TextView tvName;
        TextView tvDesc;
        CircleImageView ivNameBg;
        TextView tvLogoName;
        View line;
    }

    /**
     * The section is the upper-cased first character of py, so py must be non-empty for every row.
     */
    public int getSectionForPosition(int position) {
        // An empty py would throw from charAt(0), and a null py from toUpperCase.
        return mList.get(position).py.toUpperCase(Locale.getDefault()).charAt(0);
    }

    /**
     * A linear scan over all rows, so each header check made in getView costs time proportional to
     * the list length; -1 means no row starts with that character.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mList.get(i).py;
            char firstChar = sortStr.toUpperCase(Locale.getDefault()).charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Takes the first character of the trimmed string and upper-cases it, returning it when it is
     * A to Z and "#" otherwise: "zhang" gives "Z" and " 3abc" gives "#". A string that is empty
     * after trimming throws from substring.
     */
    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase(Locale.getDefault());
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    /**
     * Returns null, so no section objects are supplied.
     */
    public Object[] getSections() {
        return null;
    }

}
