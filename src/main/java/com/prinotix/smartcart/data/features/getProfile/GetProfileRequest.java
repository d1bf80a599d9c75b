package com.prinotix.smartcart.data.features.getProfile;

import app.prefs.AppPreferences;
import request.BaseRequest;

/**
 * Request body carrying only the user token, read from AppPreferences once when the object is
 * built.
 */
public final class GetProfileRequest extends BaseRequest {

    /**
     * Токен пользователя
     */
    private final String token = new AppPreferences().getUserToken();
}
