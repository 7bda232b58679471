package com.telladex.adsnetworkmodule.apis

/**
 * AdsNetworkPriorityResponse
 *
 */
class AdsNetworkPriorityResponse : BaseResponse<AdsNetworkPriority>()
