/*
 * Response for one user with an int id, real name, phone, picture, honor, station phone and two
 * int type fields.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;

public class UserEntity extends BaseEntity {
    public UserInfo result;

    public class UserInfo implements Serializable {
        public int id;
        public String realname;
        public String phone;
        public String picture;
        public int signType;
        public String honor;
        public String stationPhone;
        public int tsyType;
    }
}
