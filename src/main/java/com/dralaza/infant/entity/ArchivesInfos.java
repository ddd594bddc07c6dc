/*
 * Response holding one archive record with a resume, a photo, school and teacher contact fields,
 * and a list of honors, each pairing a picture id with honor text.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ArchivesInfos extends BaseEntity {
    public ArchivesInfo result;

    public static class ArchivesInfo implements Serializable {
        public int archivesid;
        public String resume;
        public String pic;
        public String graduationSchool;
        public String teacherName;
        public String teacherPhone;
        public String userId;
        public ArrayList<Honor> honor;
    }
    public static class Honor implements Serializable {
        public String picid;
        public String honor;
    }
}
