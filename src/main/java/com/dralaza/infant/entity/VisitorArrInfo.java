/*
 * One visitor record with ids, a user name, picture, type and date, all held as Strings.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;

public class VisitorArrInfo implements Serializable {
    public String id;
    public String hid;
    public String uid;
    public String uname;
    public String pic;
    public String type;
    public String date;
}
