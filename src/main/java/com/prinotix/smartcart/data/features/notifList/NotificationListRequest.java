/*
 * Request for the notification list: on top of AppInfo it carries the fixed type get_notify and
 * the user token taken from AppPreferences in the constructor.
 */
package com.prinotix.smartcart.data.features.notifList;

import app.prefs.AppPreferences;
import app.info.AppInfo;

public final class NotificationListRequest extends AppInfo {

    /**
     * Токен пользователя
     */
    private final String token;

    /**
     * [get_notify] - тип запроса
     */
    private final String request_type;

    public NotificationListRequest() {
        request_type = "get_notify";
        token = new AppPreferences().getUserToken();
    }
}
