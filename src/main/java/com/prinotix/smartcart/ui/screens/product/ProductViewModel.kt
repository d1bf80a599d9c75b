/*
 * Drives the product screen by turning ProductEvent values into ProductState emissions on one
 * StateFlow, with ProductRepository flows as the data source. An add-to-cart event loads item info
 * and then price history, which is turned into a price-change discount and an average price. A
 * selection event picks where to send the user: sellable items fetch an offer, tag its link with
 * tracking parameters and may follow HTTP redirects on a background thread before becoming a view
 * intent; other items get a browser link. A navigate event removes the item from its collection
 * and re-saves it with no collection. Fields such as getItemResponse, history and affiliationLink
 * carry results from one step to the next, so item info has to load before selection and history
 * display use them.
 */
package com.prinotix.smartcart.ui.screens.product

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.util.Log
import androidx.core.net.toUri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import client.ClientInfo
import collection.UpdateCollectionRequest
import com.prinotix.smartcart.app.App
import com.prinotix.smartcart.common.network.ApiResult
import com.prinotix.smartcart.data.features.priceHistory.PriceHistoryRequest
import com.prinotix.smartcart.data.features.priceHistory.PriceHistoryResponse
import com.prinotix.smartcart.data.repositories.feed.FeedItem
import com.prinotix.smartcart.data.repositories.product.GetItemResponse
import com.prinotix.smartcart.data.repositories.product.ItemCollectionRequest
import com.prinotix.smartcart.data.repositories.product.OfferData
import com.prinotix.smartcart.data.repositories.product.OfferRequest
import com.prinotix.smartcart.data.repositories.product.OfferResponse
import com.prinotix.smartcart.data.repositories.product.ProductRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.jsoup.Jsoup
import app.prefs.AppPreferences
import app.product.ActivationInfo
import app.product.ProductDiscount
import app.product.ProductDynamicType
import app.product.ProductEvent
import app.product.ProductState
import saveproduct.SaveProductRequest
import utils.addQueryParam
import app.common.isOne
import app.common.roundToDecimals
import java.io.IOException
import java.net.URI
import java.net.URISyntaxException
import java.net.URL
import java.net.URLDecoder
import kotlin.math.roundToInt

/**
 * All network work goes through productRepository, and state is emitted from viewModelScope
 * coroutines; only redirect resolution leaves that scope, on a plain Thread that reports back
 * through handler.
 */
class ProductViewModel(
    private val productRepository: ProductRepository
) : ViewModel() {

    /**
     * Set when an add-to-cart event arrives. showHistory dereferences it with !!, so that event
     * must come first; openInBrowser falls back to its link.
     */
    var productDataItem: FeedItem? = null
    /**
     * Null until getItemInfo succeeds. While null, performActivation treats the item as not
     * sellable, and openInBrowser uses productDataItem.link instead.
     */
    var getItemResponse: GetItemResponse? = null
    private var offerData: OfferData? = null
    /**
     * Filled by the price history request and read by showHistory; it stays null if the response
     * carries no data.
     */
    var history: PriceHistoryResponse.PriceHistory? = null

    private var oldUrl: String = ""
    private var oldMethod: Boolean = false
    /**
     * Starts empty. handleOffer sets it from the offer and addTrackingParams then rewrites it, so
     * every later reader sees the tagged link.
     */
    private var affiliationLink: String =
        ""

    /**
     * Each emit replaces the whole state. Any constructor argument that is not passed falls back
     * to its default, so every emission has to restate the fields it wants to keep.
     */
    private val _productState =
        MutableStateFlow<ProductState>(ProductState.ProductDetailsState())
    val productState: StateFlow<ProductState> = _productState

    /**
     * Routing depends on the current state's type. Details state accepts three events, and
     * activation state only accepts ProductDismissed. Any other combination is dropped silently.
     */
    fun onEvent(event: ProductEvent) =
        when (val value = _productState.value) {
            is ProductState.ProductDetailsState -> value.dispatchEvent(event)
            is ProductState.ActivationState -> value.handleLoadingEvent(event)
        }

    private fun ProductState.ActivationState.handleLoadingEvent(event: ProductEvent) {
        when (event) {
            // Dismissing rebuilds the details state from the stored history, productDataItem and
            // getItemResponse rather than from the activation state.
            ProductEvent.ProductDismissed -> performShowDisplay()
            else -> {}
        }
    }

    private fun ProductState.ProductDetailsState.dispatchEvent(event: ProductEvent) {
        // ProductAddToCart loads info, ProductSelected opens the product, and ProductNavigate
        // removes it from its collection. The current details state is passed along so the removal
        // can reuse its history and discount.
        when (event) {
            is ProductEvent.ProductAddToCart -> performLoadProductInfo(event)
            is ProductEvent.ProductSelected -> performActivation(event)
            is ProductEvent.ProductNavigate -> performDeleteItem(event, this)
            else -> {}
        }
    }

    /**
     * Appends four fixed parameters to affiliationLink and, if present, the item's deeplink.
     * AppClientVersion holds the Android OS release from Build, not an app version.
     */
    private fun addTrackingParams(item: FeedItem) {
        Log.d("my", "Установка GET-параметров")
        var uri = affiliationLink.toUri()
            .addQueryParam("AppClient", ClientInfo.name)
            .addQueryParam("AppClientVersion", Build.VERSION.RELEASE)
            .addQueryParam("Component", item.component)
            .addQueryParam("Project", "smartcart")
        // Добавление deeplink из апи
        if (item.deeplink != null) {
            // The deeplink arrives percent-encoded and is decoded with UTF-8 first. For example
            // "a%2Fb" becomes "a/b", and any '+' becomes a space.
            val decodedDeeplink: String = URLDecoder.decode(item.deeplink, "UTF-8")
            uri = uri.addQueryParam("Deeplink", decodedDeeplink)
        }
        // This must run before resolveRedirect, which snapshots affiliationLink.
        affiliationLink = uri.toString()
        Log.d("my", "Ссылка ДО редиректов: $affiliationLink")
    }

    /**
     * Stores the item and emits a details state holding only that item, which resets every other
     * field. It then requests item info with the stored user token, which must exist. Error and
     * other results leave the state unchanged.
     */
    private fun performLoadProductInfo(event: ProductEvent.ProductAddToCart) {
        viewModelScope.launch {
            productDataItem = event.productDataItem
            _productState.emit(
                ProductState.ProductDetailsState(
                    productDataItem = event.productDataItem
                )
            )
            // item_id is built with toString, so a null id would be sent as the text "null".
            // collection_id is left null.
            productRepository.getItemInfo(
                ItemCollectionRequest(
                    token = AppPreferences().getUserToken()!!,
                    item_id = event.productDataItem.id.toString(),
                    collection_id = null
                )
            ).collect { result ->
                when (result) {
                    is ApiResult.SuccessResult -> {
                        // Stored before the emit so that a selection event arriving later sees
                        // whether the item is sellable.
                        getItemResponse = result.data
                        Log.e("getItemResponse", getItemResponse?.link!!)
                        // Price history starts only after this success, so showHistory can rely on
                        // getItemResponse.
                        _productState.emit(
                            ProductState.ProductDetailsState(
                                productDataItem = productDataItem!!,
                                isSellable = getItemResponse?.isSellable()!!
                            )
                        )
                        // после успешного запроса информации — запросить историю цен
                        performLoadPriceHistory(event)
                    }
                    is ApiResult.ErrorResult -> {
                        // TODO: implement error state handling
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * Runs in its own coroutine, alongside the item-info collect that started it. The loading
     * emission carries only the item, so isSellable drops to its default until showHistory
     * restores it.
     */
    private fun performLoadPriceHistory(event: ProductEvent.ProductAddToCart) {
        Log.d("my", "ProductViewModel, performLoadPriceHistory: starting loading price history")
        viewModelScope.launch {
            _productState.emit(
                ProductState.ProductDetailsState(
                    productDataItem = event.productDataItem,
                    isPriceLoading = true
                )
            )
            // The product id must be non-null here; item info accepted a null id, but this request
            // does not.
            val request = PriceHistoryRequest(event.productDataItem.id!!)
            Log.d("my", "ProductViewModel, performLoadPriceHistory: request was produced, start requesting")
            productRepository.getPriceHistory(request)
                .collect { result ->
                    when (result) {
                        is ApiResult.SuccessResult -> {
                            Log.d("my", "ProductViewModel, performLoadPriceHistory: Loading price history was success!")
                            // A null body leaves history null; showHistory then takes its
                            // fewer-than-two-points branch.
                            history = result.data?.history
                            showHistory()
                        }

                        is ApiResult.EmptyResult -> {
                            // Empty results only log, and the loading flag stays set.
                            Log.d("my", "ProductViewModel, performLoadPriceHistory: Loading price history...")
                        }

                        is ApiResult.NoInternetResult -> {
                            Log.d("my", "ProductViewModel, performLoadPriceHistory: Failed to load price history - no internet connection")
                            // TODO: implement error state handling
                        }

                        else -> {
                            Log.d("my", "ProductViewModel, performLoadPriceHistory: Failed to load price history - error result for requesting")
                            // TODO: handle error
                        }
                    }
                }
        }
    }

    /**
     * Copies the collection's product ids without this item and sends the collection back with its
     * title, description, public flag and id unchanged. An empty result emits a closing state. A
     * success re-saves the item with no collection and then hands it to the previous screen.
     */
    private fun performDeleteItem(event: ProductEvent.ProductNavigate, productState: ProductState.ProductDetailsState) {
        // Обновить список в локальной колеекции

        viewModelScope.launch {
            val collectionIds: MutableList<String> = event.productDataItem.productsId.toMutableList()
            // remove drops only the first matching id. If the id is absent, the list is sent
            // unchanged.
            collectionIds.remove(event.productDataItem.id.toString())

            productRepository.updateCollection(
                UpdateCollectionRequest(
                    title = event.productDataItem.pivot?.title,
                    description = event.productDataItem.pivot?.description,
                    // The collection stays open or closed as it was.
                    isPublic = event.productDataItem.pivot?.isOpen?.isOne ?: false,
                    itemsList = collectionIds,
                    collectionId = event.productDataItem.pivot?.collectionId,
                    userToken = AppPreferences().getUserToken()
                )
            ).collect { result ->
                when (result) {
                    is ApiResult.ErrorResult -> {
                        // TODO: implement error state handling
                    }
                    is ApiResult.EmptyResult -> {
                        // isClosing is set while history, discount and item are kept from the
                        // state at the moment of the event.
                        _productState.emit(
                            ProductState.ProductDetailsState(
                                history = productState.history,
                                discount = productState.discount,
                                isClosing = true,
                                productDataItem = productState.productDataItem
                            )
                        )
                    }
                    is ApiResult.SuccessResult -> {
                        // Удалить продукт из списка сохраненных
                        saveProductToNoCollection(
                            event.productDataItem.id,
                            productState
                        )
                        // This runs after saveProductToNoCollection's collect completes, since
                        // that call suspends. The previous back stack entry can then read the
                        // removed item under "item_removed".
                        event.navController.previousBackStackEntry?.savedStateHandle?.set("item_removed", event.productDataItem)
                    }

                    else -> {
                        // TODO: implement error state handling
                    }
                }
            }
        }

        // возможно здесь нужно подождать пару секунд, пока юзер увидит сообщение о том, что товар удален и закрыть Display
    }

    /**
     * Sellable items request an offer first. A failed offer, or an item that is not sellable,
     * opens getItemResponse.link in the browser. Before item info loads, the item counts as not
     * sellable and the product's own link opens.
     */
    private fun performActivation(event: ProductEvent.ProductSelected) {
        // Comparing with true makes a null getItemResponse count as not sellable.
        if (getItemResponse?.isSellable() == true) {
            viewModelScope.launch {
                productRepository.getOffer(
                    OfferRequest(
                        token = AppPreferences().getUserToken()!!,
                        offer_id = event.productDataItem.offerId!!
                    )
                ).collect { result ->
                    when(result) {
                        is ApiResult.SuccessResult -> {
                            // Kept from the response before handleOffer, which requires a non-null
                            // body.
                            offerData = result.data?.data
                            handleOffer(result.data!!, event.productDataItem)
                        }
                        is ApiResult.ErrorResult -> {
                            // A failed offer falls back to the item-info link, not the affiliate
                            // link.
                            showActivation(
                                ActivationInfo(
                                    intent = null,
                                    affLink = getItemResponse?.link,
                                    type = "browser"
                                )
                            )
                        }
                        else -> {}
                    }
                }
            }
        } else viewModelScope.launch {
            // Runs in a coroutine only because openInBrowser suspends to emit.
            openInBrowser()
        }
    }

    /**
     * Replaces affiliationLink with the offer's link and tags it. An "inactive" offer opens the
     * plain item link instead. Otherwise howToActivateAndroid decides: the two app values resolve
     * redirects until one of the given hosts is reached, while "browser" or null emits the tagged
     * link. Any other value emits nothing.
     */
    private suspend fun handleOffer(response: OfferResponse, item: FeedItem) {
        affiliationLink = response.data?.affLink!!
        addTrackingParams(item)
        // если товар стал неактивным
        // TODO: если нет оффера
        if (response.data.active == "inactive") {
            // The tagged affiliate link is not used on this path; openInBrowser takes
            // getItemResponse.link or the product's link.
            openInBrowser()
        } else {
            response.data.howToActivateAndroid?.let {
                // The app values pass comma-separated host fragments, which resolveRedirect splits
                // and trims.
                when (it) {
                    "app_new" -> resolveRedirect("best.aliexpress, m.aliexpress")
                    "app_sclick" -> resolveRedirect("s.click.aliexpress")
                    "browser" -> showActivation(
                        ActivationInfo(
                            intent = null,
                            affLink = affiliationLink,
                            type = "browser"
                        )
                    )
                }
            } ?: run {
                showActivation(
                    ActivationInfo(
                        intent = null,
                        affLink = affiliationLink,
                        type = "browser"
                    )
                )
            }

        }
    }

    /**
     * Switching to ActivationState sends later events to handleLoadingEvent until
     * ProductDismissed.
     */
    private suspend fun showActivation(activationInfo: ActivationInfo) {
        _productState.emit(ProductState.ActivationState(activationInfo))
    }

    /**
     * Link precedence: item-info link first, then the feed item's own link. Both may be null.
     */
    private suspend fun openInBrowser() {
        showActivation(
            ActivationInfo(
                intent = null,
                affLink = getItemResponse?.link ?: productDataItem?.link,
                type = "browser"
            )
        )
    }

    /**
     * Returns right away. The network hops run on a new Thread, and each outcome is posted to
     * handler and relaunched in viewModelScope. A non-empty result becomes an intent through
     * openOldMethod. An empty result, an IOException or a URISyntaxException emits the browser
     * link instead.
     */
    private suspend fun resolveRedirect(schemes: String) {
        Log.d("my", "Старт обработки редиректов")
        // Snapshotted on the calling thread so the worker follows a fixed URL even if
        // affiliationLink changes.
        val link = affiliationLink
        // Выполняем следование редиректам на отдельном потоке
        Thread {
            // The hosts argument splits on commas and is trimmed. For example "a.x, m.x" becomes
            // ["a.x", "m.x"].
            try {
                // Получение конечной ссылки после множественных редиректов
                val linkAfterRedirect = followRedirects(link, Regex(",").split(schemes).map { it.trim() }.toTypedArray())
                if (linkAfterRedirect.isNotEmpty()) {
                    // Выполняем в основном потоке
                    handler.post {
                        Log.d("my", "Ссылка после редиректов: $linkAfterRedirect")
                        // Cleared just before openOldMethod sets both fields again for the new
                        // URL.
                        oldMethod = false
                        oldUrl = ""
                        // Запускаем приложение на основании старого способа
                        viewModelScope.launch { openOldMethod(linkAfterRedirect) }
                    }
                } else {
                    handler.post {
                        Log.d("my", "Пустая ссылка по редиректу")
                        // TODO: fix to context
                        viewModelScope.launch {
                            showActivation(
                                ActivationInfo(
                                    intent = null,
                                    affLink = affiliationLink,
                                    type = "browser"
                                )
                            )
                        }
                    }
                }
            } catch (e: IOException) {
                e.localizedMessage
                // handler is bound to the looper of the thread that built the view model, so
                // fallbacks run there instead of on the worker.
                handler.post {
                    Log.d("my", "Ошибка редиректа")
                    // TODO: fix to context
                    viewModelScope.launch {
                        showActivation(
                            ActivationInfo(
                                intent = null,
                                affLink = affiliationLink,
                                type = "browser"
                            )
                        )
                    }
                }
            } catch (e: URISyntaxException) {
                e.localizedMessage
                handler.post {
                    Log.d("my", "Неправильная ссылка для редиректа")
                    // TODO: fix to context
                    viewModelScope.launch {
                        showActivation(
                            ActivationInfo(
                                intent = null,
                                affLink = affiliationLink,
                                type = "browser"
                            )
                        )
                    }
                }
            }
        }.start()
    }

    /**
     * Получение конечной ссылки после множественных редиректов
     */
    @Throws(IOException::class, URISyntaxException::class)
    private fun followRedirects(url: String, hosts: Array<String>): String {
        // Each hop is one request that does not follow redirects, accepts error statuses and times
        // out after 10 seconds. With no Location header the current URL is final. Otherwise the
        // next URL is resolved, and it is returned early if its host contains any of the given
        // fragments.
        var url = url
        do {
            println(url)
            val response = Jsoup.connect(url)
                .header(
                    "Accept-Language",
                    "en-US,en;q=0.8"
                )
                .header("User-Agent", "Mozilla")
                .followRedirects(false)
                .ignoreHttpErrors(true)
                .timeout(10000)
                .execute()
            Log.d("my", "redirect: $url")
            // A response without Location ends the chain, and that last URL is the result.
            if (response.header("location") == null) return url
            url = response.header("location")!!
            Log.d("my", "redirect: $url")
            // A relative Location is resolved against the url of the response that sent it.
            url = URL(response.url(), url).toString()
            val urlHost = URI(url).host
            for (host in hosts) {
                // Matching uses contains, so the fragment "m.x" also matches "shop.m.x.com".
                if (urlHost!!.contains(host)) {
                    return url
                }
            }
            Log.d("my", "redirect: $url")
        } while (response.hasHeader("location"))
        return ""
    }

    /**
     * Builds a view intent for the resolved URL and emits it in state with type "intent", keeping
     * affiliationLink as the fallback link. Nothing here starts the intent; that is left to
     * whoever collects productState.
     */
    private suspend fun openOldMethod(url: String) {
        Log.d("my", "open OLD method")
        oldMethod = true
        oldUrl = url
        val uri = Uri.parse(url)
        val intent = Intent()
        // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK, so both
        // flags are set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.data = uri
        intent.setAction(Intent.ACTION_VIEW)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        setAppPackage(intent)

        showActivation(
            ActivationInfo(
                intent = intent,
                affLink = affiliationLink,
                type = "intent"
            )
        )
    }

    /**
     * Pins the intent to the first of two hard-coded packages that getPackageInfo finds. If
     * neither is found, no package is set, and the system chooses among all handlers of the URL.
     * On Android 11 and later getPackageInfo only sees packages visible to this app.
     */
    private fun setAppPackage(intent: Intent) {
        val pm = App.instance.context.packageManager
        try {
            pm.getPackageInfo("ru.aliexpress.buyer", 0)
            // Установлен
            intent.setPackage("ru.aliexpress.buyer")
        } catch (e: PackageManager.NameNotFoundException) {
            // Не установлен
            e.printStackTrace()
            try {
                pm.getPackageInfo("com.alibaba.aliexpresshd", 0)
                // Установлен
                intent.setPackage("com.alibaba.aliexpresshd")
            } catch (e2: PackageManager.NameNotFoundException) {
                // Не установлен
                e2.printStackTrace()
            }
        }
    }

    /**
     * With null history or fewer than two price points, it emits a default discount and no
     * average. Otherwise the discount compares the first point's yValue with lastPrice, and the
     * average covers recentPriceData. Both branches require productDataItem and getItemResponse.
     */
    private suspend fun showHistory() {
        Log.d("my", "ProductViewModel, showHistory: start showing price history")
        // смотрим на текущую цену и определяем среднее значение и скорость роста/падения цены
        val productItem =
            if (history?.priceData.isNullOrEmpty() || history?.priceData?.size!! < 2) {
                // Even when history is null, the default history from an empty details state is
                // passed, so this field is never null.
                ProductState.ProductDetailsState(
                    history = history ?: ProductState.ProductDetailsState().history,
                    discount = ProductDiscount(),
                    productDataItem = productDataItem!!,
                    isSellable = getItemResponse?.isSellable()!!,
                    isPriceLoading = false
                )
            } else history?.let {
                // discountsAmount is the number of recent points, not a count of price drops.
                ProductState.ProductDetailsState(
                    discount = calculatePriceChange(
                        it.priceData!![0].yValue,
                        history!!.lastPrice
                    ),
                    history = it,
                    productDataItem = productDataItem!!,
                    discountsAmount = it.recentPriceData.size,
                    averagePrice = averagePrice(it.recentPriceData),
                    isSellable = getItemResponse?.isSellable()!!,
                    isPriceLoading = false
                )
            }
        if (productItem != null) {
            _productState.emit(productItem)
            Log.d("my", "ProductViewModel, showHistory: emiting new state for start recomposition")
        }
    }

    /**
     * Re-saves the product with no collection. On success it marks the item as having no
     * collection and emits a saved, non-closing state; every other result is ignored.
     */
    private suspend fun saveProductToNoCollection(productId: Int?, productState: ProductState.ProductDetailsState) {
        productRepository.saveProduct(
            SaveProductRequest(productId = productId.toString())
        ).collect { result ->
            when(result) {
                is ApiResult.SuccessResult -> {
                    // Mutates the shared pivot so other holders of the item see it in no
                    // collection.
                    productState.productDataItem.pivot?.collectionId = 0
                    // isSaved is set while history, discount and item are kept from the state
                    // passed in.
                    _productState.emit(
                        ProductState.ProductDetailsState(
                        history = productState.history,
                        discount = productState.discount,
                        isClosing = false,
                        productDataItem = productState.productDataItem,
                        isSaved = true
                    ))
                }
                else -> {}
            }
        }
    }

    /**
     * Rebuilds the details state from stored fields whenever the activation screen is dismissed.
     */
    private fun performShowDisplay() {
        viewModelScope.launch {
            showHistory()
        }
    }

    /**
     * Sums every y value, divides by the count and passes the result to roundToDecimals(2). For
     * example, 10, 20 and 25 give 55 / 3 ≈ 18.333 before rounding. An empty list gives 0 / 0,
     * which is NaN.
     */
    private fun averagePrice(historyList: List<PriceHistoryResponse.PricePoint>): Double {
        var sum: Double = 0.0
        for (i in historyList) {
            sum += i.y!!.toDouble()
        }
        val average: Double = sum / historyList.size
        return average.roundToDecimals(2)
    }

    /**
     * The result is the change from price1 to price2 as a whole percent of price1, and the sign is
     * kept. For example, 100 to 120 gives 20 / 1 = Up 20, and 200 to 150 gives -50 / 2 = Down -25.
     */
    private fun calculatePriceChange(price1: Double, price2: Double): ProductDiscount {
        // One percent of the old price. If price1 is 0, this is 0 and the division below yields
        // Infinity or NaN.
        val percentValue = price1/100
        val diff = price2 - price1
        return if(diff > 0) ProductDiscount(
            type = ProductDynamicType.Up,
            value = (diff / percentValue).roundToInt()
        ) else if(diff < 0) ProductDiscount(
            type = ProductDynamicType.Down,
            value = (diff / percentValue).roundToInt()
        ) else if (diff == 0.0) {
            ProductDiscount(
                type = ProductDynamicType.Default,
                value = 0
            )
        } else {
            // Reached only when diff is NaN, because every comparison with NaN is false.
            ProductDiscount()
        }

    }

    /**
     * Initialized during construction along with the other properties, so it exists before any
     * redirect work posts to it.
     */
    private val handler = Handler()
}
