package com.telladex.adsnetworkmodule.apis

/**
 * AdsDeviceResponse
 *
 */
class AdsDeviceResponse : BaseResponse<AdsDevice>()
