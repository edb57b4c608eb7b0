/*
 * Wraps ApiClient's JSON POST in one generic sender function and a set of per-endpoint helpers
 * built on it. Each helper picks an endpoint file name, builds its request object, supplies a Gson
 * TypeToken for the response type and calls sender. Sender resolves the URL, merges base
 * parameters for the context into the request and posts it. Every helper except the city-province
 * one passes the caller's callback straight through; that one wraps it so a non-empty province
 * list is saved before the result is relayed. Progress display depends on both the showProgress
 * flag and whether the context is an Activity.
 */
package com.ctrip.pioneer.common.app.sender

import android.app.Activity
import android.content.Context
import com.android.common.utils.executorServiceThread
import com.ctrip.pioneer.aphone.MyApplication
import com.ctrip.pioneer.common.api.ApiClient
import com.ctrip.pioneer.common.model.ApiRequest
import com.ctrip.pioneer.common.model.ApiResponse
import com.ctrip.pioneer.common.model.ApiResponseRet
import com.ctrip.pioneer.common.model.entity.MyListByMemberCommissionDetailEntity
import com.ctrip.pioneer.common.model.entity.MyListCommissionDetailEntity
import com.ctrip.pioneer.common.model.entity.MyListCommissionOrdersDetailEntity
import com.ctrip.pioneer.common.model.request.AddParttimeAppSaleUserRequest
import com.ctrip.pioneer.common.model.request.BonusListRequest
import com.ctrip.pioneer.common.model.request.DisableOrEnableParttimeAppSaleUserRequest
import com.ctrip.pioneer.common.model.request.GetAppcontracttypeRequest
import com.ctrip.pioneer.common.model.request.GetFilterChannelRangeRequest
import com.ctrip.pioneer.common.model.request.GetParttimeAppSaleUserRequest
import com.ctrip.pioneer.common.model.request.MyListCommissionOrdersRequest
import com.ctrip.pioneer.common.model.request.SearchHotelNameRequest
import com.ctrip.pioneer.common.model.request.UpdateParttimeAppSaleUserRequest
import com.ctrip.pioneer.common.model.request.rankList.RankListGeoRangeRequest
import com.ctrip.pioneer.common.model.response.ApiCountListResponse
import com.ctrip.pioneer.common.model.response.BonusListResponse
import com.ctrip.pioneer.common.model.response.CityProvinceListResponse
import com.ctrip.pioneer.common.model.response.GetAppcontracttypeResponse
import com.ctrip.pioneer.common.model.response.GetFilterChannelRangeResponse
import com.ctrip.pioneer.common.model.response.GetFilterGeoRangeResponse
import com.ctrip.pioneer.common.model.response.GetModuleListResponse
import com.ctrip.pioneer.common.model.response.GetNumOfRegisteringAppSaleUserResponse
import com.ctrip.pioneer.common.model.response.GetParttimeAppSaleUserResponse
import com.ctrip.pioneer.common.model.response.MyInfoResponse
import com.ctrip.pioneer.common.model.response.SearchHotelNameResponse
import com.ctrip.pioneer.utils.saveCityDataFile
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * A simple Kotlin Wrapper of [ApiClient].
 * Send [Req] and receive [Rsp] through an [url] on this [context].
 * If you don't supply a [tag], it will auto generate a tag.
 * The progress is only shown when [context] is an [Activity].
 * Use [callback] to receive the result or listen exceptions.
 */
fun <Req : ApiRequest, Rsp : ApiResponse> sender(
        context: Context? = MyApplication.mContext,
        tag: String = ApiClient.generateTag(),
        url: String? = null,
        showProgress: Boolean = true,
        req: Req,
        typeOfT: Type,
        callback: ApiSender.MyApiCallback<Rsp>? = null) {
    // The tag default is evaluated on each call, so every request without an explicit tag gets a
    // freshly generated one. The url goes through ApiClient.redirectUrl, and the request through
    // getBaseParam with the same context, before posting. The progress flag is forced to false
    // unless context is an Activity: a plain Context or null with showProgress true still posts
    // with false, while an Activity with showProgress false stays false.
    ApiClient.getInstance().httpPostJSON(context, tag, ApiClient.redirectUrl(url), ApiClient.getBaseParam(context, req), typeOfT,
            (if (context is Activity) showProgress else false), callback)
}

/**
 * 获取常用模块
 */
fun sendGetModuleListService(context: Context = MyApplication.mContext, callback: ApiCallback<GetModuleListResponse>) {
    // showProgress is left at its default of true, so a progress indicator appears only when the
    // caller passes an Activity instead of the default context.
    sender<ApiRequest, GetModuleListResponse>(
            context,
            url = "LXGetModuleList.json",
            req = ApiRequest(),
            typeOfT = object : TypeToken<GetModuleListResponse>() {}.type,
            callback = callback)
}

/**
 * 获取正在等待审核的兼职/工号账号数量
 */
fun sendGetNumOfRegisteringAppSaleUserService(context: Context = MyApplication.mContext, callback: ApiCallback<GetNumOfRegisteringAppSaleUserResponse>) {
    // Progress is turned off explicitly, so this count request never shows an indicator, even from
    // an Activity.
    sender<ApiRequest, GetNumOfRegisteringAppSaleUserResponse>(
            context,
            url = "LXGetNumOfRegisteringAppSaleUser.json",
            showProgress = false,
            req = ApiRequest(),
            typeOfT = object : TypeToken<GetNumOfRegisteringAppSaleUserResponse>() {}.type,
            callback = callback)
}

/**
 * 获取省份+城市列表
 */
fun sendGetCityProvinceListService(callback: ApiCallback<CityProvinceListResponse>? = null) {
    // The context is fixed to MyApplication.mContext and progress is off, so this request has no
    // caller-supplied context. The caller's callback is optional and is wrapped rather than passed
    // on.
    sender<ApiRequest, CityProvinceListResponse>(
            MyApplication.mContext,
            url = "LXGetCityProvinceList.json",
            showProgress = false,
            req = ApiRequest(),
            typeOfT = object : TypeToken<CityProvinceListResponse>() {}.type,
            callback = object : ApiCallback<CityProvinceListResponse> {
                // A null rsp skips the save step but is still forwarded to the caller below.
                override fun success(tag: String?, rsp: CityProvinceListResponse?) {
                    rsp?.let {
                        // Only a non-empty ProvinceInfos list is written; an empty or null list
                        // leaves any previously saved data untouched.
                        if (!it.ProvinceInfos.isNullOrEmpty()) {
                            // The save is handed to executorServiceThread instead of running
                            // inline in this callback.
                            executorServiceThread { saveCityDataFile(rsp) }
                        }
                    }
                    // The caller is notified after the save has been handed off, whether or not
                    // anything was saved.
                    callback?.success(tag, rsp)
                }

                // Completion is relayed as is; with no caller callback it does nothing.
                override fun onCompleted(tag: String?) {
                    callback?.onCompleted(tag)
                }

                // Returns the caller's answer to the failure. When no callback was given, the safe
                // call yields null and the elvis operator makes the result true.
                override fun failure(tag: String?, e: ApiException?): Boolean =
                        callback?.failure(tag, e) ?: true
            })
}

/**
 * 获取自己的信息
 */
fun sendGetMyInfoService(context: Context = MyApplication.mContext, callback: ApiCallbackSimple<MyInfoResponse>) {
    // Passes showProgress = true explicitly, which matches the default; the callback here is
    // declared as ApiCallbackSimple rather than ApiCallback.
    sender<ApiRequest, MyInfoResponse>(
            context,
            url = "LXGetMyInfo.json",
            showProgress = true,
            req = ApiRequest(),
            typeOfT = object : TypeToken<MyInfoResponse>() {}.type,
            callback = callback)
}

/**
 * 添加兼职员工号
 */
fun sendAddPartTimeAppSaleUserService(context: Context = MyApplication.mContext, req: AddParttimeAppSaleUserRequest, callback: ApiCallback<ApiResponseRet>) {
    // The caller's request is sent unchanged with progress off; the response is only the generic
    // ApiResponseRet.
    sender<AddParttimeAppSaleUserRequest, ApiResponseRet>(
            context,
            url = "LXAddParttimeAppSaleUser.json",
            showProgress = false,
            req = req,
            typeOfT = object : TypeToken<ApiResponseRet>() {}.type,
            callback = callback)
}

/**
 * 修改兼职员工号
 */
fun sendUpdateAddPartTimeAppSaleUserService(context: Context = MyApplication.mContext, req: UpdateParttimeAppSaleUserRequest?, callback: ApiCallback<ApiResponseRet>) {
    // The type arguments use ApiRequest rather than the concrete request type. A null req is
    // replaced by a default-constructed UpdateParttimeAppSaleUserRequest, so a request body is
    // always sent.
    sender<ApiRequest, ApiResponseRet>(
            context,
            url = "LXUpdateParttimeAppSaleUser.json",
            showProgress = false,
            req = req ?: UpdateParttimeAppSaleUserRequest(),
            typeOfT = object : TypeToken<ApiResponseRet>() {}.type,
            callback = callback)
}

/**
 * 禁用/开启兼职员工号
 */
fun sendDisableOrEnableParttimeAppSaleUserService(context: Context = MyApplication.mContext, req: DisableOrEnableParttimeAppSaleUserRequest, callback: ApiCallback<ApiResponseRet>) {
    // Uses the default showProgress of true, so an Activity caller sees progress while toggling an
    // account.
    sender<DisableOrEnableParttimeAppSaleUserRequest, ApiResponseRet>(
            context,
            url = "LXDisableOrEnableParttimeAppSaleUser.json",
            req = req,
            typeOfT = object : TypeToken<ApiResponseRet>() {}.type,
            callback = callback)
}

/**
 * 查询兼职员工号列表
 */
fun sendGetParttimeAppSaleUserService(context: Context = MyApplication.mContext, keyword: String?, callback: ApiCallback<GetParttimeAppSaleUserResponse>) {
    // A null keyword is placed into the request as is; this helper does not substitute an empty
    // value.
    sender<ApiRequest, GetParttimeAppSaleUserResponse>(
            context,
            url = "LXGetParttimeAppSaleUser.json",
            req = GetParttimeAppSaleUserRequest(keyword),
            typeOfT = object : TypeToken<GetParttimeAppSaleUserResponse>() {}.type,
            callback = callback)
}

/**
 * 搜索酒店
 */
fun sendSearchHotelService(context: Context = MyApplication.mContext, keyword: String?, callback: ApiCallback<SearchHotelNameResponse>) {
    // Progress is off, so repeated searches while typing from an Activity do not pop up an
    // indicator.
    sender<ApiRequest, SearchHotelNameResponse>(
            context,
            url = "SearchHotelName.json",
            showProgress = false,
            req = SearchHotelNameRequest(keyword),
            typeOfT = object : TypeToken<SearchHotelNameResponse>() {}.type,
            callback = callback)
}

/**
 * 佣金明细列表模块
 */
fun sendGetMyListCommissionService(context: Context = MyApplication.mContext, callback: ApiCallback<ApiCountListResponse<MyListCommissionDetailEntity>>) {
    // The TypeToken carries the generic argument MyListCommissionDetailEntity, so Gson can build
    // the list items as that entity; a plain class literal would lose the element type to erasure.
    sender<ApiRequest, ApiCountListResponse<MyListCommissionDetailEntity>>(
            context,
            url = "LXMyListDisplayData.json",
            req = ApiRequest(),
            typeOfT = object : TypeToken<ApiCountListResponse<MyListCommissionDetailEntity>>() {}.type,
            callback = callback)

}

/**
 * 预估佣金模块
 */
fun sendGetMyListCommissionByMemberService(context: Context = MyApplication.mContext, callback: ApiCallback<ApiCountListResponse<MyListByMemberCommissionDetailEntity>>) {
    // Same ApiCountListResponse wrapper as the commission list, with
    // MyListByMemberCommissionDetailEntity captured in the TypeToken for the item type.
    sender<ApiRequest, ApiCountListResponse<MyListByMemberCommissionDetailEntity>>(
            context,
            url = "LXMyListByMemberCommission.json",
            req = ApiRequest(),
            typeOfT = object : TypeToken<ApiCountListResponse<MyListByMemberCommissionDetailEntity>>() {}.type,
            callback = callback)
}

/**
 * 拆分明细列表模块
 */
fun sendGetMyListCommissionOrdersService(context: Context = MyApplication.mContext, sid: String?, callback: ApiCallback<ApiCountListResponse<MyListCommissionOrdersDetailEntity>>) {
    // The sid, which may be null, is the only input and goes into MyListCommissionOrdersRequest;
    // items are typed through the TypeToken as MyListCommissionOrdersDetailEntity.
    sender<ApiRequest, ApiCountListResponse<MyListCommissionOrdersDetailEntity>>(
            context,
            url = "LXMyListCommissionOrders.json",
            req = MyListCommissionOrdersRequest(sid),
            typeOfT = object : TypeToken<ApiCountListResponse<MyListCommissionOrdersDetailEntity>>() {}.type,
            callback = callback)

}

/**
 * 获取区域联动数据接口 1返回有门店的， 0 返回所有
 */
fun sendGetFilterGeoRangeService(context: Context = MyApplication.mContext, callback: ApiCallback<GetFilterGeoRangeResponse>) {
    // The flag is hard-coded to 1, so callers of this helper cannot request the other mode.
    sender<RankListGeoRangeRequest, GetFilterGeoRangeResponse>(
            context,
            url = "LXGetFilterGeoRange.json",
            req = RankListGeoRangeRequest(1),
            typeOfT = object : TypeToken<GetFilterGeoRangeResponse>() {}.type,
            callback = callback)

}

/**
 * 获取筛选项接口，第二个参数固定传1
 */
fun sendGetFilterChannelRangeService(context: Context = MyApplication.mContext, filterCityList: List<Int>? = null, callback: ApiCallback<GetFilterChannelRangeResponse>) {
    // filterCityList defaults to null and is placed into the request unchanged, so omitting it
    // sends no city filter from this side.
    sender<GetFilterChannelRangeRequest, GetFilterChannelRangeResponse>(
            context,
            url = "LXGetFilterChannelRange.json",
            req = GetFilterChannelRangeRequest(filterCityList, 1),
            typeOfT = object : TypeToken<GetFilterChannelRangeResponse>() {}.type,
            callback = callback)
}

/**
 * 获取奖金列表
 */
fun sendBonusListService(
        context: Context = MyApplication.mContext,
        callback: ApiCallback<BonusListResponse>) {
    // BonusListRequest is built with its no-argument constructor, so this helper takes no filter
    // input from the caller.
    sender<BonusListRequest, BonusListResponse>(
            context,
            url = "LXBonusList.json",
            req = BonusListRequest(),
            typeOfT = object : TypeToken<BonusListResponse>() {}.type,
            callback = callback)
}

/**
 * 获取酒店下的所有合同模板
 */
fun sendGetAppcontracttypeService(
        context: Context = MyApplication.mContext,
        hotelId: String? = null,
        callback: ApiCallback<GetAppcontracttypeResponse>) {
    // hotelId defaults to null and is passed into GetAppcontracttypeRequest without a check, so
    // calling this helper without a hotel still sends a request.
    sender<GetAppcontracttypeRequest, GetAppcontracttypeResponse>(
            context,
            url = "LXGetAppcontracttype.json",
            req = GetAppcontracttypeRequest(hotelId),
            typeOfT = object : TypeToken<GetAppcontracttypeResponse>() {}.type,
            callback = callback)

}
