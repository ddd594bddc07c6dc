/*
 * One picture entry with a pid and a pic value, used in the homework and notice lists.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;

public class PicInfo implements Serializable {
    public String pid;
    public String pic;
}
