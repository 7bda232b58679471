package com.telladex.adsnetworkmodule.apis

/**
 * AdsPackageResponse
 *
 */
class AdsPackageResponse : BaseResponse<AdsPackage>()
