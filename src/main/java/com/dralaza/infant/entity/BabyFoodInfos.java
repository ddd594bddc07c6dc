/*
 * Response listing daily menu entries, each with an int week, five text fields for the day's meals
 * and a long date.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class BabyFoodInfos extends BaseEntity {
    public ArrayList<BabyFoodInfo> result;

    public class BabyFoodInfo implements Serializable {
        public String id;
        public int week;
        public String morning;
        public String lunch;
        public String dinner;
        public String morningMeal;
        public String lunchMeal;
        public long date;
    }
}
