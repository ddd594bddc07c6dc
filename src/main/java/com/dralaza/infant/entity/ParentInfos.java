/*
 * Response listing parent entries in short form: the fields shared with ParentDetailInfo plus an
 * int uid and a fid.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;
import java.util.List;

public class ParentInfos extends BaseEntity {
    public List<ParentInfo> result;

    public static class ParentInfo implements Serializable {
        public int uid;
        public String fid;
        public String cid;
        public String id;
        public String relationship;
        public int sex;
        public String name;
        public String picture;
        public String called;
    }
}
