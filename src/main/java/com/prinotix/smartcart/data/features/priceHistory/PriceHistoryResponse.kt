package com.prinotix.smartcart.data.features.priceHistory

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
        private var currency: String? = null

        @Expose @SerializedName("start_track_price")
        private var start_track_price = 0f

        @Expose @SerializedName("min")
        private var min = 0f

        @Expose @SerializedName("max")
        var max = 0f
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
        val recentPriceData: List<PricePoint>?
            get() = if (price_data!!.size > 7) {
                price_data!!.takeLast(7)
            } else price_data

        /**
         * Ширина ячейки кметки в oy
         *
         * @return значение по морально пормированному количеству ячеек на 1000 в высоту диаграмы
         */
        fun getChartStep(): Float {
            // More points give a taller step, 100 dp per extra point: 2 gives 400 dp, 7 gives 900
            // dp. Null, 0, 1 or over 7 points fall back to 900 dp.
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

    /**
     * The y value comes from the "val_0" key; it is kept as a string and parsed on each read.
     */
    inner class PricePoint {
        @Expose @SerializedName("x")
        var x: String? = null
            private set

        @Expose @SerializedName("val_0")
        var y: String? = null
            private set
        val yValue: Double
            get() = y!!.toDouble()

    }
}
