/*
 * Response listing classes. Each RegistrationInfo holds class and grade fields, two count Strings
 * and a childData list of its own nested ChildrenInfo records.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class RegistrationInfos extends BaseEntity {
    public ArrayList<RegistrationInfo> result;

    public static class RegistrationInfo implements Serializable {
        public String isdel;
        public String gradename;
        public String classid;
        public String classname;
        public String gradeid;
        public String createdate;
        public String classstatus;
        public String schoolid;
        /**
         * The capitalised names are the server's JSON keys. Both counts are Strings, not numbers.
         */
        public String SignCount;
        public String NoSignCount;
        public ArrayList<ChildrenInfo> childData;

        /**
         * This ChildrenInfo is a separate type from ChildrensInfos.ChildrenInfo. It adds card, py,
         * signType, isdel, updateTime and signMonthCount, and it spells the date and school fields
         * createdate and schoolid.
         */
        public static class ChildrenInfo implements Serializable {
            public String id;
            public int fid;
            public String cpicture;
            public String cname;
            public String cbirthday;
            public String card;
            public String sex;
            public String comment;
            public String class_id;
            public String createdate;
            public String status;
            public String nick_name;
            public String logo;
            public String schoolid;
            public String cage;
            public String py;
            public int signType;
            public int isdel;
            public String updateTime;
            public String signMonthCount;
        }
    }
}
