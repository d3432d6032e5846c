/*
 * Integer broadcast type codes with a table from each code to a name pair. getName and getTag look
 * up a code and fall back to UNDEFINE's pair for unknown codes, so they never return null; for
 * example, getTag(9) gives "UNDEFINE".
 */
package com.lanvelor.chat.lib.sdk.broad.entity;

import android.util.SparseArray;

public class BroadType {
    public static final int UNDEFINE = 0;
    public static final int EMAIL = 1;
    public static final int ANNOUCE = 2;
    public static final int CUSTOM = 3;

    /**
     * Filled once in the static block; each entry is {tag, label}, read at index 0 by getTag and
     * at index 1 by getName.
     */
    private static final SparseArray<String[]> BroadTypeMap = new SparseArray<>();

    static {
        BroadTypeMap.put(UNDEFINE, new String[]{"UNDEFINE", "未定义"});
        BroadTypeMap.put(EMAIL, new String[]{"EMAIL", "邮件"});
        BroadTypeMap.put(ANNOUCE, new String[]{"ANNOUCE", "公告"});
        BroadTypeMap.put(CUSTOM, new String[]{"CUSTOM", "自定义"});
    }

    public static final String getName(int type) {
        String name[] = BroadTypeMap.get(type);
        if (name == null) {
            name = BroadTypeMap.get(UNDEFINE);
        }
        return name[1];
    }

    public static final String getTag(int type) {
        String name[] = BroadTypeMap.get(type);
        if (name == null) {
            name = BroadTypeMap.get(UNDEFINE);
        }
        return name[0];
    }
}
