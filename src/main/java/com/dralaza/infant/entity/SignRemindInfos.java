/*
 * Response body for the reminder list that SignRemindAdapter requests. The adapter treats type 0
 * as unread and sets it to 1 on a tap.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;
import java.util.List;

public class SignRemindInfos extends BaseEntity {
    public List<SignRemindInfo> result;

    public class SignRemindInfo implements Serializable {
        public String id;
        public String username;
        public String msgcontent;
        public int type;
        public long createdate;
        public String signtitle;
    }
}
