/*
 * Request carrying AppInfo plus selection filters, a user token and the field to sort by.
 */
package com.prinotix.smartcart.data.features.other;

import java.io.Serializable;
import java.util.List;

import app.info.AppInfo;

public final class FilteredRequest extends AppInfo implements Serializable {

    /**
     * Фильтры выборки
     */
    private Filters filters;

    /**
     * Groups lists of offer names, statuses and integer tags; it is Serializable like its outer
     * class so it can travel inside it.
     */
    public final class Filters implements Serializable {
        private List<String> offer_name;
        private List<String> status;
        private List<Integer> tags;
    }

    /**
     * Токен пользователя
     */
    private String token;

    /**
     * Поле, по которому будет сортировка
     */
    private String order_by;
}
