/*
 * Response listing message entries, each with a type, a name, a picture, a creation time and an
 * int sex. Each also carries a nested OperationDateInfos record with its own ids, content,
 * picture, time and sex.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageInfos extends BaseEntity {
    public ArrayList<MessageInfo> result;

    public class MessageInfo implements Serializable {
        public String id;
        public String msgtype;
        public String msgname;
        public String picture;
        public long createdate;
        public int sex;
        /**
         * The capitalised field name is the server's JSON key. Renaming it changes the serialized form.
         */
        public OperationDateInfos OperationDate;
    }
    /**
     * OperationDateInfos is static, unlike MessageInfo, so it can be created without an enclosing
     * MessageInfos.
     */
    public static class OperationDateInfos implements Serializable {
        public String id;
        public String userid;
        public String mid;
        public String msgcontent;
        public String picture;
        public long createdate;
        public int sex;
    }
}
