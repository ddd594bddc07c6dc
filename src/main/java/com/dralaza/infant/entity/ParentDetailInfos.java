/*
 * Response for one parent account with ids, name, picture, relationship, phone, status, sex,
 * called and time fields. Every time value is a String, not a long.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;

public class ParentDetailInfos extends BaseEntity {
    public ParentDetailInfo result;

    public class ParentDetailInfo implements Serializable {
        public String id;
        public String cid;
        public String pid;
        public String name;
        public String password;
        public String picture;
        public String relationship;
        public String status;
        public String phone;
        public String datatime;
        public String tuiId;
        public int sex;
        public String called;
        public String lastLoginTime;
        public String statusTime;
    }
}
