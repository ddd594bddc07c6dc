/*
 * Response listing homework items. Unlike the detail form, each id is an int, and each item
 * carries a list of PicInfo images.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeWorkInfos extends BaseEntity {
    public ArrayList<HomeWorkInfo> result;

    public class HomeWorkInfo implements Serializable {
        public int id;
        public String school_id;
        public String class_id;
        public String workType;
        public String workContent;
        public long date;
        public String teacherName;
        public int type;
        public ArrayList<PicInfo> pic;
    }
}
