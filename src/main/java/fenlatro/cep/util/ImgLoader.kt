/*
 * Wraps Glide so that an image from a URL, a resource id or a Drawable loads into an ImageView
 * with the same optional error image, placeholder, circular crop and fit-center settings. The
 * three load overloads differ only in the source passed to Glide. A null view ends each call at
 * once. loadUserLogo uses the default user icon as both the error and placeholder image, with a
 * circular crop.
 */
package fenlatro.cep.util

import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import fenlatro.cep.R

/**
 * 图片加载器，本项目中所有图片加载均使用此处进行处理
 */
object ImgLoader {

    fun load(
        imgView: ImageView?,
        url: String?,
        errorResID: Int? = null,
        placeholderResID: Int? = null,
        circleCrop: Boolean? = null,
        fitCenter: Boolean? = null
    ) {
        if (imgView == null) {
            return
        }

        RequestOptions().apply {
            // Only the ids that are given are set, so omitted ones keep Glide's defaults.
            errorResID?.let { error(it) }
            placeholderResID?.let { placeholder(it) }
            // Both transforms are opt-in, so null and false act the same way.
            if (circleCrop == true) circleCrop()
            if (fitCenter == true) fitCenter()
        }.let { Glide.with(imgView).load(url).apply(it).into(imgView) }

    }

    fun load(
        imgView: ImageView?,
        resID: Int,
        errorResID: Int? = null,
        placeholderResID: Int? = null,
        circleCrop: Boolean? = null,
        fitCenter: Boolean? = null
    ) {
        if (imgView == null) {
            return
        }

        RequestOptions().apply {
            errorResID?.let { error(it) }
            placeholderResID?.let { placeholder(it) }
            if (circleCrop == true) circleCrop()
            if (fitCenter == true) fitCenter()
        }.let { Glide.with(imgView).load(resID).apply(it).into(imgView) }

    }

    fun load(
        imgView: ImageView?,
        drawable: Drawable?,
        errorResID: Int? = null,
        placeholderResID: Int? = null,
        circleCrop: Boolean? = null,
        fitCenter: Boolean? = null
    ) {
        if (imgView == null) {
            return
        }

        RequestOptions().apply {
            errorResID?.let { error(it) }
            placeholderResID?.let { placeholder(it) }
            if (circleCrop == true) circleCrop()
            if (fitCenter == true) fitCenter()
        }.let { Glide.with(imgView).load(drawable).apply(it).into(imgView) }

    }

    fun loadUserLogo(imgView: ImageView?, url: String?) {
        val logoRes = R.drawable.ic_user_logo_def
        // The same icon shows while loading and when loading fails, so a broken avatar URL still
        // shows the round default icon.
        load(imgView, url, logoRes, logoRes, circleCrop = true)
    }
}
