/*
 * Declares the Retrofit calls behind the MVVM screens: each method sends its map as a form-encoded
 * POST body to the base segment, a slash and the method's own name. The base is inserted unescaped
 * (encoded = true), and the whole path is relative, so it resolves against the Retrofit instance's
 * base URL. Every method returns an unstarted Call typed as QdResponse; nothing goes out until it
 * is executed or enqueued.
 */
package com.garrilix.common.network.mvvm;

import com.zzxy.httplibrary.QdResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The backend's endpoints for the MVVM screens, one per method. url is the prefix RequestParams.buildUrl gives; the path is the method name.
 */
public interface MvvmApi {
    /**
     * With buildUrl(true, false) this posts to api/postData; with buildUrl(false, true), to
     * app-staging/postData.
     */
    @FormUrlEncoded
    @POST("{base}/postData")
    Call<QdResponse> postData(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    /**
     * Differs from reportEcpmValue only by a suffix; they are separate endpoints, and Retrofit
     * sends each path exactly as written.
     */
    @FormUrlEncoded
    @POST("{base}/reportEcpm")
    Call<QdResponse> reportEcpm(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    /**
     * Retrofit writes each map entry as a key=value form field, so a RequestParams map sends its
     * sign, timestamp and did fields along.
     */
    @FormUrlEncoded
    @POST("{base}/fetchOrderList")
    Call<QdResponse> fetchOrderList(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    /**
     * A null key or value in the map makes Retrofit throw while building the request;
     * RequestParams maps have none, since map and sign replace null values with empty strings.
     */
    @FormUrlEncoded
    @POST("{base}/fetchLoginInfo")
    Call<QdResponse> fetchLoginInfo(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    /**
     * Because base goes in unescaped, a slash inside it stays a path separator instead of becoming
     * %2F.
     */
    @FormUrlEncoded
    @POST("{base}/fetchUserInfo")
    Call<QdResponse> fetchUserInfo(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    /**
     * A Retrofit Call runs once; retrying a finished one needs clone() or a new call.
     */
    @FormUrlEncoded
    @POST("{base}/fetchByCode")
    Call<QdResponse> fetchByCode(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    /**
     * If the Retrofit base URL lacks a trailing slash, its last path segment is replaced when this
     * relative path is resolved.
     */
    @FormUrlEncoded
    @POST("{base}/fetchByIdString")
    Call<QdResponse> fetchByIdString(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/fetchHomeData")
    Call<QdResponse> fetchHomeData(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    /**
     * Value is part of this endpoint's name, not a field; the map is sent the same way as for
     * reportEcpm.
     */
    @FormUrlEncoded
    @POST("{base}/reportEcpmValue")
    Call<QdResponse> reportEcpmValue(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    /**
     * Building a fresh map for each request gives a new timestamp and a sign computed over it; a
     * reused map resends the old pair.
     */
    @FormUrlEncoded
    @POST("{base}/fetchRecommendList")
    Call<QdResponse> fetchRecommendList(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    /**
     * Fields go out in the map's iteration order; a TreeMap from RequestParams sends them sorted
     * by key, the order the sign was computed in.
     */
    @FormUrlEncoded
    @POST("{base}/fetchAdConfig")
    Call<QdResponse> fetchAdConfig(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    /**
     * No header is declared; the token field from sessionParams or signParams travels in the form
     * body.
     */
    @FormUrlEncoded
    @POST("{base}/fetchCoinInfo")
    Call<QdResponse> fetchCoinInfo(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    /**
     * A path apart from fetchMembership and fetchVipInfo; each name is its own endpoint.
     */
    @FormUrlEncoded
    @POST("{base}/fetchMemberInfo")
    Call<QdResponse> fetchMemberInfo(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    /**
     * With buildUrl(true, false) this resolves to api/markItemFlag.
     */
    @FormUrlEncoded
    @POST("{base}/markItemFlag")
    Call<QdResponse> markItemFlag(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    /**
     * Like every method here it returns the generic QdResponse; no method declares a more specific
     * result type.
     */
    @FormUrlEncoded
    @POST("{base}/submitCaptchaValidation")
    Call<QdResponse> submitCaptchaValidation(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    /**
     * Not the same path as fetchDetailById; the suffix picks the endpoint, whatever fields the map
     * holds.
     */
    @FormUrlEncoded
    @POST("{base}/fetchDetailByName")
    Call<QdResponse> fetchDetailByName(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    /**
     * With buildUrl(false, false) the path is app/fetchWalletRecord.
     */
    @FormUrlEncoded
    @POST("{base}/fetchWalletRecord")
    Call<QdResponse> fetchWalletRecord(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/fetchMembership")
    Call<QdResponse> fetchMembership(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    /**
     * Sign here is only part of the path name, unrelated to the sign form field RequestParams
     * adds.
     */
    @FormUrlEncoded
    @POST("{base}/fetchSignInfo")
    Call<QdResponse> fetchSignInfo(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/fetchPairInfo")
    Call<QdResponse> fetchPairInfo(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/fetchTagInfo")
    Call<QdResponse> fetchTagInfo(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    /**
     * With buildUrl(true, true) this resolves to api-staging/submitRecord.
     */
    @FormUrlEncoded
    @POST("{base}/submitRecord")
    Call<QdResponse> submitRecord(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/fetchNoticeList")
    Call<QdResponse> fetchNoticeList(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/fetchVipInfo")
    Call<QdResponse> fetchVipInfo(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/fetchSettingsList")
    Call<QdResponse> fetchSettingsList(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    /**
     * Distinct from fetchAdConfig above and from LegacyApi's requestConfig.
     */
    @FormUrlEncoded
    @POST("{base}/fetchAppConfig")
    Call<QdResponse> fetchAppConfig(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/fetchInviteInfo")
    Call<QdResponse> fetchInviteInfo(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/fetchPrizeList")
    Call<QdResponse> fetchPrizeList(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/fetchHistory")
    Call<QdResponse> fetchHistory(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    /**
     * Timestamp is only in the path name; every signed map already carries a timestamp field of
     * the current epoch milliseconds.
     */
    @FormUrlEncoded
    @POST("{base}/reportTimestamp")
    Call<QdResponse> reportTimestamp(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    /**
     * Separate from fetchCouponDetail below; list and detail are two paths.
     */
    @FormUrlEncoded
    @POST("{base}/fetchCouponList")
    Call<QdResponse> fetchCouponList(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/fetchCategory")
    Call<QdResponse> fetchCategory(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/fetchDetailById")
    Call<QdResponse> fetchDetailById(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/fetchRankList")
    Call<QdResponse> fetchRankList(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    /**
     * fetchCompilation, fetchCompilationDetail and updateCompilation are three separate paths
     * sharing a prefix.
     */
    @FormUrlEncoded
    @POST("{base}/fetchCompilation")
    Call<QdResponse> fetchCompilation(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    /**
     * Separate from fetchKeywordResult further down; the two paths share only the Result suffix.
     */
    @FormUrlEncoded
    @POST("{base}/fetchSearchResult")
    Call<QdResponse> fetchSearchResult(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/fetchFeedList")
    Call<QdResponse> fetchFeedList(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/fetchCouponDetail")
    Call<QdResponse> fetchCouponDetail(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/fetchGiftList")
    Call<QdResponse> fetchGiftList(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    /**
     * reportEvent, reportAction and reportActionType post to three different paths; the Type
     * suffix is part of the name.
     */
    @FormUrlEncoded
    @POST("{base}/reportEvent")
    Call<QdResponse> reportEvent(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/fetchCompilationDetail")
    Call<QdResponse> fetchCompilationDetail(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/fetchTopicDetail")
    Call<QdResponse> fetchTopicDetail(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/updateCompilation")
    Call<QdResponse> updateCompilation(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/fetchUnreadCount")
    Call<QdResponse> fetchUnreadCount(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/fetchCheckIn")
    Call<QdResponse> fetchCheckIn(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    /**
     * Apart from bindWechatInfo and bindAlipayInfo; the fetch prefix makes it a separate path.
     */
    @FormUrlEncoded
    @POST("{base}/fetchBindInfo")
    Call<QdResponse> fetchBindInfo(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/reportAction")
    Call<QdResponse> reportAction(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/fetchGuideInfo")
    Call<QdResponse> fetchGuideInfo(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/fetchDownloadLink")
    Call<QdResponse> fetchDownloadLink(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/reportActionType")
    Call<QdResponse> reportActionType(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/fetchLaunchInfo")
    Call<QdResponse> fetchLaunchInfo(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    /**
     * Separate from fetchRewardList; the word order in the name is part of the path.
     */
    @FormUrlEncoded
    @POST("{base}/fetchTaskReward")
    Call<QdResponse> fetchTaskReward(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/fetchRewardList")
    Call<QdResponse> fetchRewardList(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/fetchAccountDetail")
    Call<QdResponse> fetchAccountDetail(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    /**
     * With buildUrl(false, true) the path becomes app-staging/fetchPaymentStatus.
     */
    @FormUrlEncoded
    @POST("{base}/fetchPaymentStatus")
    Call<QdResponse> fetchPaymentStatus(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/fetchUserCenter")
    Call<QdResponse> fetchUserCenter(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/fetchKeywordResult")
    Call<QdResponse> fetchKeywordResult(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/bindWechatInfo")
    Call<QdResponse> bindWechatInfo(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    /**
     * Same name as the ApiRequestManager call authorizeAlipay uses; the path keeps the capital P
     * of AliPay, while bindAlipayInfo below spells Alipay, and the path text is sent as written.
     */
    @FormUrlEncoded
    @POST("{base}/requestAliPayAuth")
    Call<QdResponse> requestAliPayAuth(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/bindAlipayInfo")
    Call<QdResponse> bindAlipayInfo(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    /**
     * Same name as the ApiRequestManager call EnvelopeApiManager forwards to; the path is
     * base/fetchEnvelopeWithdrawInfo.
     */
    @FormUrlEncoded
    @POST("{base}/fetchEnvelopeWithdrawInfo")
    Call<QdResponse> fetchEnvelopeWithdrawInfo(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    /**
     * With buildUrl(false, false) this posts to app/doubleGold.
     */
    @FormUrlEncoded
    @POST("{base}/doubleGold")
    Call<QdResponse> doubleGold(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/fetchDramaCircle")
    Call<QdResponse> fetchDramaCircle(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    /**
     * Separate from fetchDramaCircle and fetchDramaTask around it; the shared Drama stem does not
     * merge them.
     */
    @FormUrlEncoded
    @POST("{base}/reportDramaRed")
    Call<QdResponse> reportDramaRed(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/fetchDramaTask")
    Call<QdResponse> fetchDramaTask(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    /**
     * fetchWithdrawPage, fetchWithdrawInfo and fetchEnvelopeWithdrawInfo are three separate paths.
     */
    @FormUrlEncoded
    @POST("{base}/fetchWithdrawPage")
    Call<QdResponse> fetchWithdrawPage(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/fetchWithdrawInfo")
    Call<QdResponse> fetchWithdrawInfo(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    /**
     * Separate from submitWithdrawPayment; the Payment suffix names a different endpoint.
     */
    @FormUrlEncoded
    @POST("{base}/submitWithdraw")
    Call<QdResponse> submitWithdraw(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/submitWithdrawPayment")
    Call<QdResponse> submitWithdrawPayment(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    /**
     * fetchRedPaper and withdrawRedPaper share the RedPaper stem but post to two paths.
     */
    @FormUrlEncoded
    @POST("{base}/fetchRedPaper")
    Call<QdResponse> fetchRedPaper(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{base}/withdrawRedPaper")
    Call<QdResponse> withdrawRedPaper(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    /**
     * reportLottery and withdrawLottery likewise post to two separate paths.
     */
    @FormUrlEncoded
    @POST("{base}/reportLottery")
    Call<QdResponse> reportLottery(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);

    /**
     * Both parameters are required here as everywhere in this interface: a null base makes
     * Retrofit throw, since a path parameter cannot be null.
     */
    @FormUrlEncoded
    @POST("{base}/withdrawLottery")
    Call<QdResponse> withdrawLottery(@Path(value = "base", encoded = true) String url, @FieldMap Map<String, String> params);
}
