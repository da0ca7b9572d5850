/*
 * Shared constants for ordinary notifications: a group name, an id range from 1001 to 1016, and a
 * mutable counter starting at the first id.
 */
package com.talvovan.finance.notary.notification;

public final class NotificationUtil {
    public static final String ORDINARY_GROUP_NAME = "ordinary_group_name";

    public static final int ORDINARY_NOTIFY_START_ID = 1001;
    public static final int ORDINARY_NOTIFY_MAX_ID = ORDINARY_NOTIFY_START_ID + 15;

    public static int ORDINARY_NOTIFY_CURRENT_ID = ORDINARY_NOTIFY_START_ID;
}
