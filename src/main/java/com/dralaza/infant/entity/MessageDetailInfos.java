/*
 * Response listing message records, each with user and mid ids, a title, content and a long
 * creation time.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageDetailInfos extends BaseEntity {
    public ArrayList<MessageDetailInfo> result;

    public class MessageDetailInfo implements Serializable {
        public String id;
        public String userid;
        public String mid;
        public String msgcontent;
        public String msgtitle;
        public long createdate;
    }
}
