package com.telladex.adsnetworkmodule.apis

/**
 * Body of every ads API answer: the items asked for.
 */
open class BaseResponse<T> {
    /**
     * May be null or empty; MainWorker reads only the first item.
     */
    var data: List<T>? = null
}
