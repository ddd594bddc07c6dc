/*
 * Response for one version entry with a name, an int number and a download address.
 */
package com.dralaza.infant.entity;

import java.io.Serializable;

public class VersionInfos extends BaseEntity {
    public VersionInfo result;

    public class VersionInfo implements Serializable {
        public String id;
        public String name;
        public int num;
        public String downUrl;
    }
}
