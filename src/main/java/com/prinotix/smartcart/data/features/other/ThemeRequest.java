package com.prinotix.smartcart.data.features.other;

import app.info.AppInfo;

/**
 * Request naming a theme by id, with request type and token.
 */
public final class ThemeRequest extends AppInfo {

    /**
     * Тип запроса
     */
    private String request_type;
    /**
     * ID темы
     */
    private String theme_id;
    /**
     * Токен пользователя
     */
    private String token;
}
