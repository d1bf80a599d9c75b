/*
 * Profile request that adds to AppInfo the user token, read from AppPreferences each time an
 * instance is created.
 */
package com.prinotix.smartcart.data.features.getProfile;

import app.prefs.AppPreferences;
import app.info.AppInfo;

public final class GetProfileRequest extends AppInfo {

    /**
     * Токен пользователя
     */
    private final String token = new AppPreferences().getUserToken();
}
