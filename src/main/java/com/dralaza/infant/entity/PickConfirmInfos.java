/*
 * Response listing confirmation entries. Each names a child and a user, with picture, logo, class
 * name, phone, a long creation time and an int status.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PickConfirmInfos extends BaseEntity {
    public ArrayList<PickConfirmInfo> result;

    public static class PickConfirmInfo implements Serializable {
        public String id;
        public String name;
        public String uname;
        public String picture;
        public String logo;
        public String childid;
        public String classname;
        public String uphone;
        public String uid;
        public long createdate;
        public int status;
    }
}
