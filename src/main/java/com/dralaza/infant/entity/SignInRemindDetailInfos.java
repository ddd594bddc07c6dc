/*
 * Response for one reminder's detail, adding child and sign-type fields. Here type is a String,
 * while the list form in SignRemindInfos holds it as an int.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;

public class SignInRemindDetailInfos extends BaseEntity {
    public SignInRemindDetailInfo result;

    public class SignInRemindDetailInfo implements Serializable {
        public String id;
        public String userid;
        public String type;
        public long createdate;
        public String signtitle;
        public String msgcontent;
        public String childid;
        public String childname;
        public String username;
        public String signType;
    }
}
