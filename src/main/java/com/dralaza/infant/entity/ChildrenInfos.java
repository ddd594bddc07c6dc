/*
 * Single-child response that reuses the static ChildrenInfo record from ChildrensInfos.
 */
package com.dralaza.infant.entity;

public class ChildrenInfos extends BaseEntity {
    public ChildrensInfos.ChildrenInfo result;
}
