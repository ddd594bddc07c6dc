/*
 * Response listing time windows, each with ids, start and end dates as Strings, a type String and
 * an int week.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class OpenTimeInfos extends BaseEntity {
    public ArrayList<OpenTimeInfo> result;

    public class OpenTimeInfo implements Serializable {
        public String cavid;
        public String classid;
        public String caid;
        public String startdate;
        public String enddate;
        public String type;
        public int week;
    }
}
