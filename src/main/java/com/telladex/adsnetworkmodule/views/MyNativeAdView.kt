/*
 * A self-filling native ad card built on a FrameLayout. Construction inflates the layout, tints
 * the rating stars and applies the optional icon size. It then looks for a cached ad stored as
 * JSON under "PREF_AD_NATIVE". If one is there, it shows it at once. Otherwise it hides itself,
 * fetches ads for the host package, caches the first one and shows it, so later instances read the
 * cache instead of calling the API. setData binds every field and makes the view visible.
 */
package com.telladex.adsnetworkmodule.views

import android.content.Context
import android.graphics.PorterDuff
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telladex.adsnetworkmodule.R
import com.telladex.adsnetworkmodule.apis.AdsApiService
import com.telladex.adsnetworkmodule.apis.AdsNative
import com.telladex.adsnetworkmodule.apis.AdsNativeResponse
import com.vn.dorroto.lib.self.loadImageByUrl
import com.vn.dorroto.lib.self.anothers.SingleDisposableObserver
import com.vn.dorroto.lib.self.utils.CommonUtils
import com.vn.dorroto.lib.self.utils.GsonUtils
import com.vn.dorroto.lib.self.utils.SavedStore
import com.vn.dorroto.lib.self.utils.ViewUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyNativeAdView : FrameLayout {
    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs)
    }

    /**
     * Every constructor calls this. The one-argument constructor passes null attrs, so the icon
     * keeps the size set in the layout.
     */
    private fun init(attrs: AttributeSet?) {


        ViewUtils.bindView(R.layout.view_my_native_ad, this, true)

        val ratingBar: RatingBar =findViewById(R.id.rbRating)

        val progressDrawable = ratingBar.progressDrawable
        // SRC_ATOP paints the colour only over the stars' existing pixels, keeping their shape and
        // transparency.
        progressDrawable.setColorFilter(
            ViewUtils.getColor(R.color.yellow_green),
            PorterDuff.Mode.SRC_ATOP
        )
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyNativeAdView)
            // When attrs exist but appIconSize is unset, the default is 100 dp in pixels. The same
            // value goes to both width and height, so the icon stays square.
            val dimenSize = typedArray.getDimensionPixelSize(
                R.styleable.MyNativeAdView_appIconSize,
                ViewUtils.dp2px(100)
            )
            findViewById<ImageView>(R.id.ivAppIcon).layoutParams.width = dimenSize
            findViewById<ImageView>(R.id.ivAppIcon).layoutParams.height = dimenSize
            // The TypedArray must be recycled once its values are read.
            typedArray.recycle()
        }

        // A non-blank value here is the JSON of a single AdsNative saved by an earlier successful
        // fetch.
        val nativeCachedData = SavedStore.getString("PREF_AD_NATIVE", "")

        if (!CommonUtils.isTrimEmpty(nativeCachedData)) {
            val nativeAd = GsonUtils.getInstance().fromJson(
                nativeCachedData,
                AdsNative::class.java
            )
            setData(nativeAd)
        } else {
            //This view is VISIBLE when it has data after calling from API
            visibility = View.GONE
            // The request runs on the io scheduler, and its result is handled on the main thread
            // so the views can be touched. doOnError only prints the error, and the view stays
            // GONE.
            AdsApiService
                .apis()
                .getNativeAd(context.packageName)
                .subscribeOn(Schedulers.io())
                .doOnError { throwable -> throwable.printStackTrace() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleDisposableObserver<AdsNativeResponse?>() {
                    override fun handleData(adsNativeResponse: AdsNativeResponse?) {
                        // A null response, null data or an empty list changes nothing. Otherwise
                        // only the first ad is saved and shown, so the next view skips the
                        // network.
                        adsNativeResponse?.data?.takeIf { it.isNotEmpty() }?.let { ads ->
                            SavedStore.saveString(
                                "PREF_AD_NATIVE",
                                GsonUtils.getInstance().toJson(ads[0])
                            )
                            setData(ads[0])
                        }
                    }
                })
        }
    }

    fun setData(adsNative: AdsNative?) {
        // Null leaves visibility untouched, so a view hidden by init stays GONE.
        if (adsNative == null) return
        visibility = View.VISIBLE
        loadImageByUrl(
            findViewById(R.id.ivAppIcon),
            adsNative.appIcon,
            R.drawable.ic_thumb_placeholder
        )
        findViewById<TextView>(R.id.tvAppName).text = adsNative.appName
        findViewById<RatingBar>(R.id.rbRating).rating = adsNative.appRateStar
        findViewById<TextView>(R.id.tvAppDescription).text = adsNative.appDescription
        loadImageByUrl(
            findViewById(R.id.ivAppFeature),
            adsNative.appFeature,
            R.drawable.ic_thumb_placeholder
        )
        findViewById<TextView>(R.id.tvInstall).setOnClickListener {
            ViewUtils.doAppRating(
                adsNative.appPackage
            )
        }
        // A tap anywhere on the card forwards to the install button, so both reach
        // ViewUtils.doAppRating with the ad's package.
        setOnClickListener { findViewById<TextView>(R.id.tvInstall).performClick() }
        val personBlackDrawable =
            ContextCompat.getDrawable(context, R.drawable.ic_person_black)
        if (personBlackDrawable != null) {
            // The icon is drawn at two thirds of its natural size; a 24x24 drawable gets 16x16
            // bounds.
            personBlackDrawable.setBounds(
                0,
                0,
                (2.0f * personBlackDrawable.intrinsicWidth / 3).toInt(),
                (2.0f * personBlackDrawable.intrinsicHeight / 3).toInt()
            )
            // The icon replaces the space right after the rating count
            val countText = "(" + adsNative.appRateCount
            // For appRateCount 120, countText is "(120" and the text is "(120 )". The span covers
            // index 4 to 5, which is the single space before ")".
            val span = SpannableString("$countText )")
            span.setSpan(
                VerticalImageSpan(personBlackDrawable),
                countText.length,
                countText.length + 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // When the drawable can't be loaded, the rating count text is left as it was.
            findViewById<TextView>(R.id.tvRatingCount).text = span
        }
    }
}
