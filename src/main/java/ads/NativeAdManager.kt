/*
 * Loads one native ad through the Yandex Mobile Ads SDK and shows it in a banner view held in
 * static state. bind stores the banner and the optional label view. setBaseParams or
 * setTargetParams then refills the shared parameters map and calls initLoader, which builds a new
 * loader and request, then starts a load at once. The AdLoadListener hands a loaded ad to
 * showBanner, which fills and reveals the banner. bind should come before a load finishes, because
 * showBanner only logs when no banner is bound.
 */
package ads

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.TextView
import com.prinotix.smartcart.R
import com.prinotix.smartcart.app.App
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.MobileAds
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener
import com.yandex.mobile.ads.nativeads.NativeAdLoader
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration
import com.yandex.mobile.ads.nativeads.template.NativeBannerView
import ads.user.AdFoxResponse

/**
 * The object keeps View references in static fields, which is what this annotation silences the
 * lint warning about; bind overwrites them on each call.
 */
@SuppressLint("StaticFieldLeak")
object NativeAdManager {

    /**
     * Built in initLoader from the current parameters, and reused by every reloadAd after that.
     */
    private var nativeAdRequestConfiguration: NativeAdRequestConfiguration? = null
    private var mNativeAdLoader: NativeAdLoader? = null
    /**
     * Target view for loaded ads; when null, showBanner and reloadAd only log.
     */
    private var finalBanner: NativeBannerView? = null
    /**
     * Optional view that opens the domain dialog; shown only for ads that carry a sponsored text
     * and a non-empty domain.
     */
    private var adfoxLabelButton: View? = null
    private var mNativeAdLoadListener: NativeAdLoadListener? = null
    /**
     * Request parameters shared by both set methods: each clears and refills it, then passes it to
     * a new request configuration in initLoader.
     */
    private val parameters = HashMap<String, String>()

    /**
     * Called from AdLoadListener when an ad arrives; fills the banner, hides the domain, sponsored
     * and feedback blocks, and makes the banner visible again after reloadAd hid it.
     */
    private fun showBanner(ad: NativeAd) {
        if (finalBanner == null) {
            Log.d("my", "banner = null")
        } else {
            finalBanner!!.setAd(ad)
            finalBanner!!.setBackgroundColor(
                App.instance().getContext().getColor(R.color.white)
            )
            // hide the containers of the domain, sponsored and feedback views
            val attachedDomainView = finalBanner!!.domainView.parent.parent as View
            val attachedSponsoredView = finalBanner!!.sponsoredView.parent.parent as View
            val attachedFeedbackView = finalBanner!!.feedbackView.parent.parent as View
            attachedDomainView.visibility = View.GONE
            attachedSponsoredView.visibility = View.GONE
            attachedFeedbackView.visibility = View.GONE
            finalBanner!!.domainView.visibility = View.GONE
            finalBanner!!.sponsoredView.visibility = View.GONE
            finalBanner!!.feedbackView.visibility = View.GONE
            finalBanner!!.visibility = View.VISIBLE

            //показываем ссылку на домен
            if (adfoxLabelButton != null) {
                // If these checks fail the label is left alone, and since reloadAd hid it before
                // the load, it stays hidden for this ad.
                if (ad.adAssets.sponsored != null && ad.adAssets.domain != null && ad.adAssets.domain!!.isNotEmpty()) {
                    adfoxLabelButton!!.setOnClickListener { view -> onLabelClicked(ad, view) }
                    adfoxLabelButton!!.visibility = View.VISIBLE
                }
            }

            finalBanner!!.requestFocus()
        }
    }

    /**
     * The domain is non-null here because the click listener is only set after showBanner checked
     * it.
     */
    private fun onLabelClicked(ad: NativeAd, view: View) {
        val url = ad.adAssets.domain
        showDomainDialog(url!!)
    }

    private val mNativeAdLoadClickListener = View.OnClickListener { view: View -> onReloadClicked(view) }

    private fun onReloadClicked(view: View) {
        reloadAd()
    }

    /**
     * Hides the banner and label before each request so the previous ad is not shown while the new
     * one loads. Loader and configuration are dereferenced with !!, so initLoader must have run
     * first.
     */
    private fun reloadAd() {
        if (finalBanner == null) {
            Log.d("my", "banner = null")
        } else {
            if (adfoxLabelButton != null) {
                adfoxLabelButton!!.visibility = View.GONE
            }
            finalBanner!!.visibility = View.GONE
        }
        mNativeAdLoader!!.loadAd(nativeAdRequestConfiguration!!)
    }

    /**
     * Uses the banner's context rather than the application context, because a dialog needs a
     * window-backed context. Any exception here is printed and the dialog is dropped.
     */
    private fun showDomainDialog(domain: String) {
        try {
            val c: Context = finalBanner!!.context

            val sheetDialog = BottomSheetDialog(c)
            sheetDialog.setContentView(R.layout.bottomsheet_layout)
            sheetDialog.show()
            val linkTextView = sheetDialog.findViewById<View>(R.id.link) as TextView?
            linkTextView?.text = domain

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each call makes a new listener, loader and configuration, so the latest set*Params call
     * replaces the earlier loader. The configuration takes the parameters as they are now, which
     * is why both set methods fill the map before calling this.
     */
    private fun initLoader() {
        mNativeAdLoadListener = AdLoadListener()
        mNativeAdLoader = NativeAdLoader(App.instance().getContext())
        mNativeAdLoader!!.setNativeAdLoadListener(mNativeAdLoadListener)

        nativeAdRequestConfiguration = NativeAdRequestConfiguration.Builder("YOUR_AD_UNIT_ID")
            .setShouldLoadImagesAutomatically(true)
            .setParameters(parameters)
            .build()
        reloadAd()
    }

    /**
     * Only stores the views and sets SDK logging and user consent; no request starts until a
     * set*Params call.
     */
    fun bind(finalBanner: NativeBannerView?, adfoxLabelButton: View?) {
        NativeAdManager.finalBanner = finalBanner
        NativeAdManager.adfoxLabelButton = adfoxLabelButton
        MobileAds.enableLogging(true)
        MobileAds.setUserConsent(true)
    }

    /**
     * Same keys as setBaseParams, but puid14 to puid27 come from model.target(), which must not be
     * null or the !! throws before any load starts.
     */
    fun setTargetParams(model:AdFoxResponse,screen:String,spot:String) {
        val target = model.target()
        // Clearing first means the map holds only the keys written below.
        parameters.clear()
        parameters["adf_ownerid"] = "YOUR_ADFOX_OWNER_ID"
        parameters["adf_pp"] = "g"
        parameters["adf_ps"] = "emfc"
        parameters["adf_p2"] = "fksh"
        parameters["adf_pt"] = "b"
        parameters["adf_pd"] = ""
        parameters["adf_pw"] = ""
        parameters["adf_pv"] = ""
        parameters["adf_prr"] = ""
        parameters["adf_pdw"] = ""
        parameters["adf_pdh"] = ""
        parameters["adf_puid1"] = "smartcart"
        parameters["adf_puid2"] = "android"
        parameters["adf_puid3"] = ""
        parameters["adf_puid4"] = screen
        parameters["adf_puid5"] = spot
        parameters["adf_puid6"] = ""
        parameters["adf_puid7"] = ""
        parameters["adf_puid8"] = ""
        parameters["adf_puid9"] = ""
        // Read from a string resource through the application context.
        parameters["adf_puid10"] = App.instance().getContext().getString(R.string.ad_block_id)
        parameters["adf_puid11"] = ""
        parameters["adf_puid12"] = "ru"
        parameters["adf_puid13"] = ""
        parameters["adf_puid14"] = target!!.puid14()
        parameters["adf_puid15"] = target.puid15()
        parameters["adf_puid16"] = target.puid16()
        parameters["adf_puid17"] = target.puid17()
        parameters["adf_puid18"] = target.puid18()
        parameters["adf_puid19"] = target.puid19()
        parameters["adf_puid20"] = target.puid20()
        parameters["adf_puid21"] = target.puid21()
        parameters["adf_puid22"] = target.puid22()
        parameters["adf_puid23"] = target.puid23()
        parameters["adf_puid24"] = target.puid24()
        parameters["adf_puid25"] = target.puid25()
        parameters["adf_puid26"] = target.puid26()
        parameters["adf_puid27"] = target.puid27()
        Log.d("my","Target params")
        initLoader()
    }

    /**
     * Lets Java callers use NativeAdManager.setBaseParams(...) as a static method.
     */
    @JvmStatic
    fun setBaseParams(screen: String,spot:String) {
        parameters.clear()
        parameters["adf_ownerid"] = "YOUR_ADFOX_OWNER_ID"
        parameters["adf_pp"] = "g"
        parameters["adf_ps"] = "emfc"
        parameters["adf_p2"] = "fksh"
        parameters["adf_pt"] = "b"
        parameters["adf_pd"] = ""
        parameters["adf_pw"] = ""
        parameters["adf_pv"] = ""
        parameters["adf_prr"] = ""
        parameters["adf_pdw"] = ""
        parameters["adf_pdh"] = ""
        parameters["adf_puid1"] = "smartcart"
        parameters["adf_puid2"] = "android"
        parameters["adf_puid3"] = ""
        parameters["adf_puid4"] = screen
        parameters["adf_puid5"] = spot
        parameters["adf_puid6"] = ""
        parameters["adf_puid7"] = ""
        parameters["adf_puid8"] = ""
        parameters["adf_puid9"] = ""
        parameters["adf_puid10"] = App.instance().getContext().getString(R.string.ad_block_id)
        parameters["adf_puid11"] = ""
        parameters["adf_puid12"] = "ru"
        parameters["adf_puid13"] = ""
        // The targeting slots puid14 to puid27 stay empty here, where setTargetParams fills them
        // from the model.
        parameters["adf_puid14"] = ""
        parameters["adf_puid15"] = ""
        parameters["adf_puid16"] = ""
        parameters["adf_puid17"] = ""
        parameters["adf_puid18"] = ""
        parameters["adf_puid19"] = ""
        parameters["adf_puid20"] = ""
        parameters["adf_puid21"] = ""
        parameters["adf_puid22"] = ""
        parameters["adf_puid23"] = ""
        parameters["adf_puid24"] = ""
        parameters["adf_puid25"] = ""
        parameters["adf_puid26"] = ""
        parameters["adf_puid27"] = ""
        Log.d("my", "Base params")
        initLoader()
    }

    /**
     * A failed load is only logged, so the banner and label stay hidden from the preceding
     * reloadAd.
     */
    private class AdLoadListener : NativeAdLoadListener {

        override fun onAdFailedToLoad(adRequestError: AdRequestError) {
            Log.d("my", adRequestError.description)
        }

        override fun onAdLoaded(nativeAd: NativeAd) {
            showBanner(nativeAd)
        }
    }

}
