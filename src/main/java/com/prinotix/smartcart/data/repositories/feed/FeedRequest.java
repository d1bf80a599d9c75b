/*
 * Request for the collection list: token and amount come from the caller, and request_type is
 * fixed to get_all_collection.
 */
package com.prinotix.smartcart.data.repositories.feed;

import androidx.annotation.Keep;

import app.info.AppInfo;

/**
 * Keep stops code shrinking from removing or renaming this class and its fields.
 */
@Keep
public final class FeedRequest extends AppInfo {

    /**
     * Токен пользователя
     */
    private final String token;

    /**
     * Количество запрашиваемых элементов
     */
    private final int amount;

    /**
     * Тип запроса
     */
    private final String request_type = "get_all_collection";

    /**
     * Unlike GetProfileRequest and NotificationListRequest, the token is passed in rather than
     * read from AppPreferences.
     */
    public FeedRequest(String token, int amount) {
        this.token = token;
        this.amount = amount;
    }

    public final int getAmount() {
        return amount;
    }

    public final String getRequest_type() {
        return request_type;
    }

    public final String getToken() {
        return token;
    }
}
