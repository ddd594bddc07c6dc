/*
 * Renders a week of meal plans. Each outer row shows a weekday header with its own background
 * color, a date, a marker on today's row, and a nested non-scrolling list of five meals. On every
 * bind, getView builds a fresh list of Food entries from the day's fields and sets a new Recipe
 * adapter on the inner list, so the inner rows always match the day being shown. Recipe loads each
 * meal icon through the shared ImageLoader.
 */
package com.dralaza.infant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralaza.infant.R;
import com.dralaza.infant.entity.BabyFoodInfos;
import com.dralaza.infant.utils.CommonHelper;
import com.dralaza.infant.utils.Constants;
import com.dralaza.infant.view.NoScrollListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BabyFoodAdapter extends MengBaseAdapter<BabyFoodInfos.BabyFoodInfo> {
    public BabyFoodAdapter(Activity mContext, List<BabyFoodInfos.BabyFoodInfo> list, int res) {
        super(mContext, list, res);
    }


    @Override
    protected View getView(int position, View convertView, ViewGroup parent, BabyFoodInfos.BabyFoodInfo value) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.llWeek = convertView.findViewById(R.id.llWeek);
            holder.date = (TextView) convertView.findViewById(R.id.tvDate);
            holder.time = (TextView) convertView.findViewById(R.id.tvTime);
            holder.lvRecipe = (NoScrollListView) convertView.findViewById(R.id.lvRecipe);
            convertView.setTag(holder);
        }

        // The header color is indexed straight from Constants.colors by position, so row 0 uses
        // colors[0] and row 3 uses colors[3], and each row index needs a matching entry in that
        // array.
        holder.llWeek.setBackgroundColor(mContext.getResources().getColor(Constants.colors[position]));

        holder.time.setText(Constants.parseWeek(value.week));
        holder.date.setText(CommonHelper.formatDate(value.date));
        // The else branch passes 0 for all four drawables, which clears the today marker that a
        // recycled row would otherwise carry over from another day.
        if (CommonHelper.isSameDay(value.date)) {
            holder.time.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_today, 0);
        } else {
            holder.time.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // The five entries keep a fixed order and share one icon URL, and each pairs a constant
        // label with one meal field of the day.
        List<Food> foods = new ArrayList<>();

        foods.add(new Food("http://img1.mydrivers.com/img/20150826/s_57f2607e222b4edb83f5f353f654a657.jpg", "早餐", value.morning));
        foods.add(new Food("http://img1.mydrivers.com/img/20150826/s_57f2607e222b4edb83f5f353f654a657.jpg", "早加餐", value.morningMeal));
        foods.add(new Food("http://img1.mydrivers.com/img/20150826/s_57f2607e222b4edb83f5f353f654a657.jpg", "午餐", value.lunch));
        foods.add(new Food("http://img1.mydrivers.com/img/20150826/s_57f2607e222b4edb83f5f353f654a657.jpg", "午加餐", value.lunchMeal));
        foods.add(new Food("http://img1.mydrivers.com/img/20150826/s_57f2607e222b4edb83f5f353f654a657.jpg", "晚餐", value.dinner));
        // A new inner adapter is created on every bind instead of being updated, so no Food list
        // from a previously shown day can survive row recycling.
        holder.lvRecipe.setAdapter(new Recipe(mContext, foods, R.layout.listview_item_recipe));
        return convertView;
    }

    /**
     * Adapter for the nested meal list; each of its rows gets an icon, a label and the meal text
     * from one Food.
     */
    class Recipe extends MengBaseAdapter<Food> {

        public Recipe(Activity mContext, List<Food> list, int res) {
            super(mContext, list, res);
        }

        @Override
        protected View getView(int position, View convertView, ViewGroup parent, Food value) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.ivIcon);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                holder.tvFood = (TextView) convertView.findViewById(R.id.tvFood);
                convertView.setTag(holder);
            }

            // The icon is loaded by URL through the ImageLoader singleton, which has to be
            // initialized before any row is shown.
            ImageLoader.getInstance().displayImage(value.icon, holder.icon);
            holder.tvTitle.setText(value.title);
            holder.tvFood.setText(value.food);
            return convertView;
        }

        class ViewHolder {
            ImageView icon;
            TextView tvTitle, tvFood;
        }
    }

    /**
     * Value holder for one meal row, holding the icon URL, the display label and the meal text.
     */
    class Food {
        String icon, title, food;

        Food(String icon, String title, String food) {
            this.icon = icon;
            this.title = title;
            this.food = food;
        }
    }

    class ViewHolder {
        View llWeek;
        TextView date, time;
        NoScrollListView lvRecipe;
    }
}
