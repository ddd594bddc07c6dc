/*
 * Backs a class-selection list in which each row shows a class name and the number of children in
 * that class. The rows live in a plain ArrayList that is changed through addItemLast, addItemTop
 * and clearData. None of these call notifyDataSetChanged, so the caller must refresh the view
 * after changing the data. getDatas returns the same list object, so changes made through it also
 * alter the adapter's rows.
 */
package com.dralaza.infant.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralaza.infant.R;
import com.dralaza.infant.activity.SelectClassActivity;
import com.dralaza.infant.entity.RegistrationInfos;

import java.util.ArrayList;

public class ClassAdapter extends BaseAdapter {
    ViewHolder LayoutHolder;
    private Handler mHandler;
    ArrayList<RegistrationInfos.RegistrationInfo> list = null;
    SelectClassActivity mActivity;
    /**
     * -1 means that no row is selected.
     */
    private int selectedPosition = -1;// 当前选中的item的position

    private final LayoutInflater mInflater;

    public ClassAdapter(SelectClassActivity mActivity) {
        this.mActivity = mActivity;
        list = new ArrayList<>();
        mInflater = LayoutInflater.from(mActivity);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addItemLast(ArrayList<RegistrationInfos.RegistrationInfo> datas) {
        list.addAll(datas);
    }

    /**
     * Each item is inserted at index 0 in turn, so the batch ends up reversed ahead of the
     * existing rows: adding [A, B] to [X] gives [B, A, X].
     */
    public void addItemTop(ArrayList<RegistrationInfos.RegistrationInfo> datas) {
        for (RegistrationInfos.RegistrationInfo data : datas) {
            list.add(0, data);
        }
    }

    public void clearData() {
        if (list.size() > 0) {
            list.clear();
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public  View getView(int position, View convertView, ViewGroup parent) {
        final RegistrationInfos.RegistrationInfo entity = list.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_pickup_class, null);
            LayoutHolder = (ViewHolder) convertView.getTag();
            LayoutHolder = new ViewHolder();
            LayoutHolder.tvClassName = (TextView) convertView.findViewById(R.id.tvClassName);
            LayoutHolder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);

            convertView.setTag(LayoutHolder);
        } else {
            LayoutHolder = (ViewHolder) convertView.getTag();
        }
        LayoutHolder.tvClassName.setText(entity.classname);
        // childData must be non-null; its size is concatenated with an empty string so setText
        // receives text rather than an int, which it would read as a resource id.
        LayoutHolder.tvNum.setText(entity.childData.size()+"");
        return convertView;
    }
    public ArrayList<RegistrationInfos.RegistrationInfo> getDatas() {
        return list;
    }
    private class ViewHolder {
        TextView tvClassName, tvNum;
    }
}
