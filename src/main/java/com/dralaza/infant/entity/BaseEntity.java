/*
 * Status code and message shared by the response classes that extend it.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;

public class BaseEntity implements Serializable {
    public int status;
    public String msg;
}
