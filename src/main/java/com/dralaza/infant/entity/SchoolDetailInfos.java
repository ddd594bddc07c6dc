/*
 * Response for one school that carries only a telephone field.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;

public class SchoolDetailInfos extends BaseEntity {
    public SchoolDetailInfo result;

    public class SchoolDetailInfo implements Serializable {
        public String telphone;
    }
}
