package com.telladex.adsnetworkmodule.apis

/**
 * AdsNativeResponse
 *
 */
class AdsNativeResponse : BaseResponse<AdsNative>()
