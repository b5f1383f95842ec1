package com.sysavik.mudule_base.utils;

/**
 * Notch of Huawei phones, read through Huawei's HwNotchSizeUtil where the system has it.
 */
public class NotchUtil {
    private static final String HW_NOTCH_CLASS = "com.huawei.android.util.HwNotchSizeUtil";

    /** False on any system without Huawei's notch API. */
    public static boolean hasNotchInHuaWei() {
        try {
            // A static method reached by reflection, so this code runs where the class is absent.
            Object has = Class.forName(HW_NOTCH_CLASS).getMethod("hasNotchInScreen").invoke(null);
            return Boolean.TRUE.equals(has);
        } catch (Exception e) {
            // Any failure, whether the class is missing or the call throws, counts as no notch.
            return false;
        }
    }

    /** Notch width and height in pixels; {0, 0} without Huawei's notch API. */
    public static int[] getHuaWeiNotchSize() {
        try {
            Object size = Class.forName(HW_NOTCH_CLASS).getMethod("getNotchSize").invoke(null);
            // Anything that is not an int array, null included, falls through to {0, 0}.
            if (size instanceof int[]) {
                return (int[]) size;
            }
        } catch (Exception e) {
            // not a Huawei system
        }
        return new int[]{0, 0};
    }
}
