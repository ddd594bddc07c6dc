/*
 * Holds the signed-in user, the selected child and the parent record in one shared instance, and
 * screens read and replace them through paired getters and setters. Login state depends only on
 * whether the user record is set.
 */
package com.dralaza.infant.utils;

import com.dralaza.infant.entity.ChildrensInfos;
import com.dralaza.infant.entity.ParentInfos;
import com.dralaza.infant.entity.UserEntity;

public class UserManager {
    private static UserManager mIns;
    UserEntity.UserInfo userInfo;
    ChildrensInfos.ChildrenInfo childrenInfo;
    ParentInfos.ParentInfo parentInfo;

    public static UserManager get() {
        if (mIns == null) {
            mIns = new UserManager();
        }
        return mIns;
    }

    public UserEntity.UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserEntity.UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public ChildrensInfos.ChildrenInfo getChildrenInfo() {
        return childrenInfo;
    }

    public void setChildrenInfo(ChildrensInfos.ChildrenInfo childrenInfo) {
        this.childrenInfo = childrenInfo;
    }

    public boolean isLogged() {
        return userInfo != null;
    }

    public void setParentInfo(ParentInfos.ParentInfo parentInfo) {
        this.parentInfo = parentInfo;
    }

    public ParentInfos.ParentInfo getParentInfo() {
        return parentInfo;
    }
    /**
     * True when the parent's uid equals the child's fid. Both parentInfo and childrenInfo must be
     * set first, or the field access throws NullPointerException.
     */
    public boolean isMyBaby(){
        return parentInfo.uid==childrenInfo.fid;
    }
}
