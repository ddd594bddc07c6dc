package com.dralaza.infant.utils;

import com.dralaza.infant.R;
import com.dralaza.infant.entity.Grade;
import com.dralaza.infant.entity.TabType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Constants {

    /**
     * User avatars: the default avatar shows while loading, for an empty URI and on failure.
     */
    public static DisplayImageOptions sManLogoDisplayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.img_man_logo)
            .showImageForEmptyUri(R.drawable.img_man_logo)
            .showImageOnFail(R.drawable.img_man_logo)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * Color resources, one per day row of the week.
     */
    public static int[] colors = {R.color.palette_1, R.color.palette_2, R.color.palette_3, R.color.palette_4,
            R.color.palette_5, R.color.palette_6, R.color.palette_7};

    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Every tab, in declaration order.
     */
    public static List<TabType> getHomeTabs() {
        return new ArrayList<>(Arrays.asList(TabType.values()));
    }

    /**
     * The relationships to the baby; sex is 1 for male and 2 for female.
     */
    public static List<Grade> getGrades() {
        List<Grade> grades = new ArrayList<>();
        grades.add(new Grade("爸爸", 1));
        grades.add(new Grade("妈妈", 2));
        grades.add(new Grade("爷爷", 1));
        grades.add(new Grade("奶奶", 2));
        grades.add(new Grade("外公", 1));
        grades.add(new Grade("外婆", 2));
        return grades;
    }

    /**
     * A color resource for an avatar disc, chosen by row position.
     */
    public static int getRandomColor(int position) {
        return colors[position % colors.length];
    }

    /**
     * 1 to 6 are Monday to Saturday; 0 and 7 are both Sunday.
     */
    public static String parseWeek(int week) {
        return WEEKS[week % 7];
    }
}
