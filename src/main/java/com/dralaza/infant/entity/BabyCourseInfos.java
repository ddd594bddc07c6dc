/*
 * Response listing course entries, each with school and class ids, an int week, morning and
 * afternoon text and a long date.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class BabyCourseInfos extends BaseEntity {
    public ArrayList<BabyCourseInfo> result;

    public class BabyCourseInfo implements Serializable {
        public String id;
        public String school_id;
        public String class_id;
        public int week;
        public String morning;
        public String afternoon;
        public long date;
    }
}
