/*
 * Response listing children, each with identity, photo, birthday, age, sex, class and school
 * fields. ChildrenInfo is static, so ChildrenInfos can reuse it without an outer instance. fid is
 * an int and id is a String.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ChildrensInfos extends BaseEntity {
    public ArrayList<ChildrenInfo> result;

    public static class ChildrenInfo implements Serializable {
        public int fid;
        public String id;
        public String cpicture;
        public String cname;
        public String cbirthday;
        public String cage;
        public String sex;
        public String comment;
        public String class_id;
        public String create_date;
        public String status;
        public String nick_name;
        public String logo;
        public String school_id;
    }
}
