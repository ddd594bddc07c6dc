/*
 * Response listing video entries, each with class and camera ids, start and end dates, type,
 * address, week and class name, all as Strings.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoInfos extends BaseEntity {
    public ArrayList<VideoInfo> result;

    public static class VideoInfo implements Serializable {
        public String cavid;
        public String classid;
        public String caid;
        public String startdate;
        public String enddate;
        public String type;
        public String videoAddress;
        public String week;
        public String classname;
    }
}
