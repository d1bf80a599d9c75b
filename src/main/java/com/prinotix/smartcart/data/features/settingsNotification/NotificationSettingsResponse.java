/*
 * Maps the params object of a notification settings answer into four int flags: email and push for
 * the sys kind and for the info kind.
 */
package com.prinotix.smartcart.data.features.settingsNotification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class NotificationSettingsResponse {

    @SerializedName(value = "params")
    @Expose
    private NotificationParams params;

    public final class NotificationParams {

        /**
         * Stored as int, so a key missing from params leaves its flag at 0.
         */
        @SerializedName(value = "need_sys_email_notif")
        @Expose
        private int sysEmail;

        @SerializedName(value = "need_sys_push_notif")
        @Expose
        private int sysPush;

        @SerializedName(value = "need_info_email_notif")
        @Expose
        private int infoEmail;

        @SerializedName(value = "need_info_push_notif")
        @Expose
        private int infoPush;
    }

}
