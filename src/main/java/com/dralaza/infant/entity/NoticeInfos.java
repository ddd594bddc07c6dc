/*
 * Response listing notices in summary form. Each entry repeats most of the detail fields and adds
 * msgtext and registChild. It uses an int msgid where the detail uses a String, and carries
 * PicInfo images instead of child records.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class NoticeInfos extends BaseEntity {
    public ArrayList<NoticeInfo> result;

    public class NoticeInfo implements Serializable {
        public int msgid;
        public String msgtitle;
        public String msgcontent;
        public int userid;
        public long starttime;
        public long endtime;
        public String msgpicture;
        public String contractperson;
        public String phone;
        public String sendcode;
        public String sendusername;
        public String familycount;
        public String childcount;
        public String msgtext;
        public long createdate;
        public int registChild;
        public String isdel;
        public String schoolid;
        public int type;
        public String isp;
        public int typecode;
        public int status;
        public ArrayList<PicInfo> pic;
    }
}
