/*
 * Exposes custom Android permission names as string constants in a nested permission class, so
 * code can refer to each permission through a field instead of repeating its literal text.
 */
package com.calravo.tenpics;

public final class Manifest {
    public static final class permission {
        public static final String ACCESS_DOWNLOAD_MANAGER="com.calravo.tenpics.permission.ACCESS_DOWNLOAD_MANAGER";
        public static final String ACCESS_DOWNLOAD_MANAGER_ADVANCED="com.calravo.tenpics.permission.ACCESS_DOWNLOAD_MANAGER_ADVANCED";
        public static final String MESSAGE="org.agoo.android.permission.MESSAGE";
        public static final String SEND_DOWNLOAD_COMPLETED_INTENTS="com.calravo.tenpics.permission.SEND_DOWNLOAD_COMPLETED_INTENTS";
    }
}
