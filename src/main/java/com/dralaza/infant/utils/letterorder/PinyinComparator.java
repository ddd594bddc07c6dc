package com.dralaza.infant.utils.letterorder;

import com.dralaza.infant.entity.RegistrationInfos;

import java.util.Comparator;

/**
 * 此类比较两个拼音开头字母
 */
public class PinyinComparator implements Comparator<RegistrationInfos.RegistrationInfo.ChildrenInfo> {

    @Override
    public int compare(RegistrationInfos.RegistrationInfo.ChildrenInfo o1,
            RegistrationInfos.RegistrationInfo.ChildrenInfo o2) {
        // Entries with the same py compare equal. Otherwise those whose py is "@" sort before all
        // others and those whose py is "#" sort after all others. The rest compare as plain
        // strings, and py must be non-null.
        if (o1.py.equals(o2.py)) {
            return 0;
        } else if (o1.py.equals("@")
                || o2.py.equals("#")) {
            return -1;
        } else if (o1.py.equals("#")
                || o2.py.equals("@")) {
            return 1;
        } else {
            return o1.py.compareTo(o2.py);
        }
    }

}
