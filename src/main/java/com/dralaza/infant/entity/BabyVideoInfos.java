/*
 * Response nesting video sources three levels deep: grades contain classes, and classes contain
 * camera video entries with a key, a name, an address and a status.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class BabyVideoInfos extends BaseEntity {
    public ArrayList<GradeInfo> result;

    /**
     * GradeInfo is not static, so an instance needs an enclosing BabyVideoInfos. ClassInfo and
     * VideoInfo are static and need none.
     */
    public class GradeInfo implements Serializable {
        public int gradeid;
        public String gradename;
        public ArrayList<ClassInfo> classData;
    }
    public static class ClassInfo implements Serializable {
        public String classid;
        public String classname;
        public int gradeid;
        public String gradename;
        public ArrayList<VideoInfo> cameravideoData;
    }
    public static class VideoInfo implements Serializable {
        public String videokey;
        public String caid;
        public String videoname;
        public String isdel;
        public String classid;
        public String typecode;
        public String videoAddress;
        public String status;
    }
}
