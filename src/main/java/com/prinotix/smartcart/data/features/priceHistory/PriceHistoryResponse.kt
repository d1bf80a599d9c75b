/*
 * Models a product's price history response, where the wrapper holds one PriceHistory with its
 * list of price points, currency, min, max and last price. PriceHistory also offers other names
 * for the same list, a view of its last seven points, and chart sizing. For the chart, the number
 * of points picks a step, and chartWidth turns that step into Compose dp. PricePoint keeps its
 * values as strings and parses y only when yValue is read.
 */
package com.prinotix.smartcart.data.features.priceHistory

import androidx.compose.ui.unit.dp
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import ui.Dp

class PriceHistoryResponse {
    @Expose @SerializedName("history")
    var history: PriceHistory? = null
        private set

    class PriceHistory {
        @Expose @SerializedName("price_data")
        var price_data: List<PricePoint>? = null
            private set

        @Expose @SerializedName("currency")
        var currency: String? = null
            private set

        @Expose @SerializedName("start_track_price")
        private var start_track_price = 0f

        @Expose @SerializedName("min")
        var min = 0.0
            private set

        @Expose @SerializedName("max")
        var max = 0.0
            private set

        @Expose @SerializedName("currency_symbol")
        var currency_symbol: String? = null
            private set

        @Expose @SerializedName("last_price")
        var lastPrice = 0.0
            private set
        /**
         * возвращаем послединии 7 значений из массива pricedata
         */
        val recentPriceData: List<PricePoint>
            get() = price_data.orEmpty().takeLast(7)

        // The names the product screen reads.
        val priceData: List<PricePoint>? get() = price_data
        /**
         * priceData and history both return the same list instance as price_data.
         */
        val history: List<PricePoint>? get() = price_data
        val currencySymbol: String? get() = currency_symbol

        /** The chart's width, getChartStep() in dp. */
        val chartWidth: androidx.compose.ui.unit.Dp
            get() = (getChartStep() / android.content.res.Resources.getSystem().displayMetrics.density).dp

        /**
         * Ширина ячейки кметки в oy
         *
         * @return значение по морально пормированному количеству ячеек на 1000 в высоту диаграмы
         */
        fun getChartStep(): Float {
            // Sizes 2 to 7 map to 400 to 900 in steps of 100 before Dp.toPx. Null, 0, 1 or more
            // than 7 points all fall back to 900, so a 10-point history gets the same step as a
            // 7-point one.
            return when (price_data?.size) {
                7 -> Dp.toPx(900)
                6 -> Dp.toPx(800)
                5 -> Dp.toPx(700)
                4 -> Dp.toPx(600)
                3 -> Dp.toPx(500)
                2 -> Dp.toPx(400)
                else -> Dp.toPx(900)
            }
        }

    }

    inner class PricePoint {
        @Expose @SerializedName("x")
        var x: String? = null
            private set

        @Expose @SerializedName("val_0")
        var y: String? = null
            private set
        /**
         * yValue throws NullPointerException when y is null and NumberFormatException when y is
         * not a plain number, such as "12,5".
         */
        val yValue: Double
            get() = y!!.toDouble()

    }
}
