/*
 * Plain pair of a name and an int sex value, both set by the constructor.
 */
package com.dralaza.infant.entity;

public class Grade {
    public String name;
    public int sex;

    public Grade(String name, int sex) {
        this.name = name;
        this.sex = sex;
    }
}
