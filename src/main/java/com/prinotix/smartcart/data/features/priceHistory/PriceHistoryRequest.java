package com.prinotix.smartcart.data.features.priceHistory;

import app.prefs.AppPreferences;
import app.info.AppInfo;

/**
 * Price history request for one item; currency is always USD and "$" from the constructor, and
 * period stays 0 unless set elsewhere.
 */
public final class PriceHistoryRequest extends AppInfo {

    /**
     * Токен пользователя
     */
    private final String token;
    /**
     * Период, за который запрашивается история цены
     */
    private int period;
    /**
     * ID элемента, для которого запрашивается история цены
     */
    private final int sa_items_id;
    /**
     * Код валюты
     */
    private String currency;
    /**
     * Символ валюты
     */
    private String currency_symbol;

    /**
     * Token is read once here, so a later token change needs a new request.
     */
    public PriceHistoryRequest(int sa_items_id) {
        token = new AppPreferences().getUserToken();
        this.sa_items_id = sa_items_id;
        currency = "USD";
        currency_symbol = "$";
    }
}
