/*
 * Response for one homework item: its school and class ids, work type and content, a long date,
 * the teacher name and an int type.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;

public class HomeWorkDetailInfos extends BaseEntity {
    public HomeWorkDetailInfo result;

    public class HomeWorkDetailInfo implements Serializable {
        public String id;
        public String school_id;
        public String class_id;
        public String workType;
        public String workContent;
        public long date;
        public String teacherName;
        public int type;
    }
}
