/*
 * Top-level functions that pass logging and image loading straight on to Logger and ViewUtils,
 * whose argument order differs.
 */
package com.vn.dorroto.lib.self

import android.widget.ImageView
import com.vn.dorroto.lib.self.utils.Logger
import com.vn.dorroto.lib.self.utils.ViewUtils

fun logI(tag: String, msg: String) {
    Logger.logI(tag, msg)
}

fun loadImageByUrl(imageView: ImageView, url: String?, placeHolderID: Int) {
    ViewUtils.loadImageUrl(url, imageView, placeHolderID)
}
