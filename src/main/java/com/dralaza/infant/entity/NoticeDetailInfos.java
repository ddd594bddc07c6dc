/*
 * Response for one notice. It holds the title, content, picture, start and end times, contact
 * person and phone, sender details, two counts and several int codes. childArr is a list of
 * records, each holding a msgid with a child's id and name.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class NoticeDetailInfos extends BaseEntity {
    public NoticeDetailInfo result;

    public class NoticeDetailInfo implements Serializable {
        public String isp;
        public String isdel;
        public long endtime;
        public String contractperson;
        public String phone;
        public long createdate;
        public int typecode;
        public int type;
        public int userid;
        public long starttime;
        public String msgpicture;
        public String msgcontent;
        public String sendcode;
        public String msgid;
        public ArrayList<ChildArr> childArr;
        public String msgtitle;
        public String sendusername;
        public String schoolid;
        /**
         * Both counts arrive as Strings, while typecode, type and status are ints.
         */
        public String childcount;
        public String familycount;
        public int status;
    }
    public static class ChildArr implements Serializable {
        public String id;
        public String msgid;
        public String uid;
        public String childid;
        public String childname;
    }
}
