/*
 * Sends the app's HTTP requests through Retrofit and routes each reply to a ResultCallback. Every
 * request method builds a parameter map with RequestParams, either directly or by signing a
 * TreeMap, gets a URL from RequestParams.buildUrl and a Call from a LegacyApi or MvvmApi service
 * that ApiClient creates, and then hands the Call to enqueue. enqueue records the Call and its
 * callback in activeCalls, the one shared state, and the Retrofit callback removes that entry
 * before reporting. So each callback hears at most once per call, and hears nothing after
 * cancelAll has cleared the map. Successful business replies are converted to the callback's bean
 * type with Gson when a type is known, and a status of 80001 also posts a LoginExpiredEvent.
 */
package com.garrilix.common.network.mvvm;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.garrilix.common.R;
import com.garrilix.common.app.AppEnvironment;
import com.brivalio.v.show.ninelottery.NineLotteryViewModel;
import com.common.withdraw.tixian.WithdrawInfoBean;
import com.garrilix.common.bean.WithdrawPageBean;
import com.garrilix.common.bean.WithdrawResult;
import com.garrilix.common.bean.drama.DramaCircleRedBean;
import com.garrilix.common.bean.drama.DramaRedBean;
import com.garrilix.common.bean.drama.DramaTaskBean;
import com.garrilix.common.bean.redenvelope.EnvelopeWithdrawInfoBean;
import com.garrilix.common.event.LoginExpiredEvent;
import com.garrilix.common.model.videoshow.ALiAuthModel;
import com.garrilix.common.model.videoshow.RedPaperModel;
import com.garrilix.common.network.LegacyApi;
import com.garrilix.common.network.RequestParams;
import com.zzxy.httplibrary.ApiClient;
import com.zzxy.httplibrary.QdResponse;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.LogUtils;
import unnamed.UserManager;

/**
 * MVVM架构统一接口请求管理类。
 *
 * <p>通过Retrofit发起网络请求，所有接口集中管理，
 * 支持接口取消和线程安全的请求追踪。</p>
 */
public class ApiRequestManager {

    /**
     * Maps each in-flight Call to the callback that should hear about it. Every read and write
     * locks on this map object itself, so it must stay the same instance, and it is never
     * reassigned in this class. An entry lives from enqueue until the Retrofit callback removes it
     * or cancelAll clears the map.
     */
    private Map<Call<QdResponse>, ResultCallback> activeCalls = new HashMap<>();

    /**
     * One Gson shared by all instances and threads, used only by toBean to turn the raw result
     * into a bean. A single Gson instance can be shared across threads.
     */
    private static final Gson GSON = new Gson();

    /**
     * 从activeCalls中线程安全地移除并返回指定Call对应的回调。
     *
     * @param call 要移除的Call实例
     * @return 缓存的回调实例，不存在则返回null
     */
    private ResultCallback removeCall(Call<QdResponse> call) {
        // Removal takes the same lock as the put in enqueue and the clear in cancelAll. A
        // concurrent cancel and completion therefore cannot both see the entry.
        synchronized (activeCalls) {
            // HashMap.remove returns the old value, so only the first caller for a given Call gets
            // the callback. Any later caller, or one after cancelAll, gets null, and the reply is
            // dropped.
            return activeCalls.remove(call);
        }
    }

    /**
     * 发起Retrofit异步请求并在回调中统一处理QdResponse响应。
     *
     * <p>请求会先被缓存到activeCalls中供后续取消使用，
     * 在成功/失败回调中处理QdResponse并分发到对应的ResultCallback。</p>
     *
     * @param call     待执行的Retrofit Call实例
     * @param callback 结果回调
     */
    private void enqueue(Call<QdResponse> call, ResultCallback callback) {
        // Without an explicit type, the bean type is read from the callback's class. For new
        // ResultCallback<DramaTaskBean>() {...} it is DramaTaskBean. For a raw new
        // ResultCallback() {...} it is null, and onSuccess gets Gson's maps and lists unchanged.
        enqueue(call, callback, beanTypeOf(callback));
    }

    /**
     * The bean type a callback class names (class X implements ResultCallback&lt;Bean&gt;), or null
     * when it names none; such callbacks get the raw result.
     */
    private static Type beanTypeOf(ResultCallback callback) {
        // Only the interfaces that the callback's own class declares are checked. A callback that
        // gets ResultCallback through a superclass is not matched and falls through to null.
        for (Type type : callback.getClass().getGenericInterfaces()) {
            // A raw implementation appears as the plain Class ResultCallback rather than as a
            // ParameterizedType, so it is skipped here.
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == ResultCallback.class) {
                // ResultCallback has a single type parameter, so index 0 is its only argument.
                Type bean = ((ParameterizedType) type).getActualTypeArguments()[0];
                // A type variable, as in class Cb<T> implements ResultCallback<T>, names no
                // concrete class that Gson could build, so it counts as no type at all.
                return bean instanceof TypeVariable ? null : bean;
            }
        }
        return null;
    }

    /**
     * The raw result (Gson's maps and lists) as the bean type, or as it is without one.
     */
    private static Object toBean(Object data, Type beanType) {
        // Converts by writing data out as a JSON tree and reading that tree back as beanType, with
        // no string round trip. For example, a map {"id": 7} read as a class with an int id field
        // gives that field 7. A shape mismatch makes fromJson throw, and because this runs inside
        // onResponse, onSuccess is then not called.
        return beanType == null || data == null ? data : GSON.fromJson(GSON.toJsonTree(data), beanType);
    }

    /**
     * The request methods whose callback type is fixed in their signature call this directly and
     * pass the bean class. Conversion then does not depend on how the caller wrote its callback
     * class.
     */
    private void enqueue(Call<QdResponse> call, ResultCallback callback, Type beanType) {
        // The call is registered before it is enqueued, so even a reply that arrives at once finds
        // its callback in the map.
        synchronized (activeCalls) {
            activeCalls.put(call, callback);
        }
        // Retrofit runs the call asynchronously and invokes exactly one of onFailure or onResponse
        // for it. A Call cancelled through cancelAll reports through onFailure.
        call.enqueue(new Callback<QdResponse>() {
            @Override
            public void onFailure(Call<QdResponse> call, Throwable t) {
                // Removing first means that a cancelled call, already gone from the map, is logged
                // but never reported to its callback.
                ResultCallback resultCallback = removeCall(call);
                // Logging comes before the null check, so dropped and cancelled calls still appear
                // in the log with their exception message.
                LogUtils.e("QdRequest", "onFailure: " + t.getLocalizedMessage());
                if (resultCallback == null) return;
                // Every transport failure that still has a registered callback, such as no
                // connection or a timeout, is reduced to this one localized network_error string.
                String errorMsg = AppEnvironment.instance.getString(R.string.network_error);
                // isApiError false with code -1 marks a failure that never produced an HTTP
                // status.
                resultCallback.onError(false, -1, errorMsg);
            }

            @Override
            public void onResponse(Call<QdResponse> call, Response<QdResponse> response) {

                // Same removal as in onFailure. A null here means cancelAll ran after the request
                // went out, so the reply is ignored.
                ResultCallback resultCallback = removeCall(call);
                if (resultCallback == null) return;
                // A non-2xx HTTP status, or a 2xx with no body, is reported with isApiError false
                // together with the HTTP code and reason phrase, for example 500. The business
                // checks below are never reached in that case.
                if (!response.isSuccessful() || response.body() == null) {
                    resultCallback.onError(false, response.code(), response.message());
                    return;
                }
                QdResponse qdResponse = response.body();
                // From here on, HTTP succeeded, and isSuccess decides the outcome from the
                // server's business status inside the body.
                if (qdResponse.isSuccess()) {
                    // result takes priority over data, and data is used only when result is null.
                    // If both are null, onSuccess receives null, because toBean passes null
                    // through unchanged.
                    Object data = qdResponse.getResult() == null
                            ? qdResponse.getData() : qdResponse.getResult();
                    // The business status and msg are forwarded with the converted data, so
                    // callers also see them on success.
                    resultCallback.onSuccess(toBean(data, beanType), qdResponse.getStatus(), qdResponse.getMsg());
                } else {
                    // Status 80001 posts a LoginExpiredEvent on the default EventBus in addition
                    // to the onError call below, not instead of it.
                    if (qdResponse.getStatus() == 80001) {
                        EventBus.getDefault().post(new LoginExpiredEvent());
                    }
                    // An empty or null msg falls back to the string form of result ("null" when
                    // there is none).
                    String errorMsg = !TextUtils.isEmpty(qdResponse.getMsg())
                            ? qdResponse.getMsg() : String.valueOf(qdResponse.getResult());
                    // isApiError true tells the caller that the server answered but refused, with
                    // its business status as the code.
                    resultCallback.onError(true, qdResponse.getStatus(), errorMsg);
                }
            }
        });
    }

    /**
     * 通用结果回调接口。
     *
     * @param <T> 成功时返回的数据类型
     */
    public interface ResultCallback<T> {
        /**
         * 请求成功回调。
         *
         * @param data  响应数据
         * @param code  业务状态码
         * @param msg   响应消息
         */
        void onSuccess(T data, int code, String msg);

        /**
         * 请求失败回调。
         *
         * @param isApiError true表示接口返回的业务错误，false表示网络异常
         * @param code       错误码
         * @param msg        错误描述
         */
        void onError(boolean isApiError, int code, String msg);
    }

    /**
     * The public request methods below all follow the same four steps: parameters from
     * RequestParams, a URL from RequestParams.buildUrl, a Call from a Retrofit service created by
     * ApiClient, then enqueue. Methods taking a raw ResultCallback get whatever bean type
     * beanTypeOf finds on the callback.
     */
    public void requestConfig(@NonNull final ResultCallback callback) {
        Map<String, String> params = RequestParams.commonParams();
        String url = RequestParams.buildUrl(false, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(LegacyApi.class).requestConfig(url, params);
        enqueue(call, callback);
    }

    /**
     * Differs from requestConfig only in using sessionParams instead of commonParams and calling
     * requestSettings on the service.
     */
    public void requestSettings(@NonNull final ResultCallback callback) {
        Map<String, String> params = RequestParams.sessionParams();
        String url = RequestParams.buildUrl(false, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(LegacyApi.class).requestSettings(url, params);
        enqueue(call, callback);
    }

    /**
     * All five form values go straight to RequestParams.formParams, with no emptiness checks made
     * here.
     */
    public void submitForm(String name, String phone, String wx, String email, String ts, @NonNull final ResultCallback callback) {
        Map<String, String> params = RequestParams.formParams(name, phone, wx, email, ts);
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(LegacyApi.class).submitForm(url, params);
        enqueue(call, callback);
    }

    /**
     * Builds its parameters with basicParams and goes through MvvmApi.postData, unlike the
     * LegacyApi-based config calls above.
     */
    public void postBbzData(@NonNull final ResultCallback callback) {
        Map<String, String> params = RequestParams.basicParams();
        String url = RequestParams.buildUrl(false, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).postData(url, params);

        // The parameter map is logged before sending, so everything that basicParams returns
        // appears in the debug log.
        LogUtils.d("BBZRequest", "postData:" + params.toString());
        enqueue(call, callback);
    }

    public void reportEcpm(String ecpm, String extra, @NonNull final ResultCallback callback) {
        // A TreeMap keeps its keys in ascending String order, so signParams receives them sorted,
        // here chasing_drama, ecpm, uid.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("uid", UserManager.getInstance().getUid());
        // ecpm + "" turns a null ecpm into the text "null" instead of leaving the key out.
        // reportEcpmValue instead omits an empty ecpm.
        treeMap.put("ecpm", ecpm + "");
        // chasing_drama is sent only for a non-empty extra, so a null or "" extra leaves just uid
        // and ecpm to be signed.
        if (!TextUtils.isEmpty(extra)) {
            treeMap.put("chasing_drama", extra);
        }
        Map<String, String> params = RequestParams.signParams(treeMap);
        String url = RequestParams.buildUrl(false, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).reportEcpm(url, params);
        enqueue(call, callback);
    }

    /**
     * Unsigned request from basicParams. The only difference from fetchBalance's setup is the
     * buildUrl arguments and the service used.
     */
    public void fetchOrderList(@NonNull final ResultCallback callback) {
        Map<String, String> params = RequestParams.basicParams();
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchOrderList(url, params);
        enqueue(call, callback);
    }

    public void fetchLoginInfo(String code, String param, @NonNull final ResultCallback callback) {
        // code and param go to pairParams in that order. fetchPairInfo builds the same parameters
        // and differs only in the service method it calls.
        Map<String, String> params = RequestParams.pairParams(code, param);
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchLoginInfo(url, params);
        enqueue(call, callback);
    }

    public void fetchUserInfo(@NonNull final ResultCallback callback) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        // The uid is read from UserManager when the method runs, not when the reply arrives, so it
        // reflects the user at send time.
        treeMap.put("uid", UserManager.getInstance().getUid());
        // signParams receives a one-entry map holding only uid. fetchWalletRecord,
        // fetchInviteInfo, fetchHistory, fetchCouponList, fetchGiftList, fetchCheckIn and
        // fetchLaunchInfo use the same shape.
        Map<String, String> params = RequestParams.signParams(treeMap);
        String url = RequestParams.buildUrl(false, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchUserInfo(url, params);
        enqueue(call, callback);
    }

    public void fetchBalance(@NonNull final ResultCallback callback) {
        Map<String, String> params = RequestParams.basicParams();
        String url = RequestParams.buildUrl(false, false);
        // Goes through LegacyApi rather than MvvmApi, as do requestConfig, requestSettings,
        // submitForm, fetchTaskList, fetchBannerList, submitDetail, submitPayment and
        // fetchSplashConfig.
        Call<QdResponse> call = ApiClient.getInstance()
                .create(LegacyApi.class).fetchBalance(url, params);
        enqueue(call, callback);
    }

    public void fetchByCode(String param, @NonNull final ResultCallback callback) {
        // The first value passed to pairParams is an empty string, and only param varies.
        Map<String, String> params = RequestParams.pairParams("", param);
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchByCode(url, params);
        enqueue(call, callback);
    }

    public void fetchByIdString(String id, @NonNull final ResultCallback callback) {
        // idParams is also used by fetchWithdrawInfo, which passes a withdraw id through it.
        Map<String, String> params = RequestParams.idParams(id);
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchByIdString(url, params);
        enqueue(call, callback);
    }

    public void fetchHomeData(@NonNull final ResultCallback callback) {
        Map<String, String> params = RequestParams.basicParams();
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchHomeData(url, params);
        enqueue(call, callback);
    }

    public void fetchTaskList(@NonNull final ResultCallback callback) {
        Map<String, String> params = RequestParams.basicParams();
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(LegacyApi.class).fetchTaskList(url, params);
        enqueue(call, callback);
    }

    public void reportEcpmValue(String ecpm, @NonNull final ResultCallback callback) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("uid", UserManager.getInstance().getUid());
        // Here an empty or null ecpm is left out of the signed map instead of being sent as text.
        if (!TextUtils.isEmpty(ecpm)) {
            treeMap.put("ecpm", ecpm);
        }
        Map<String, String> params = RequestParams.signParams(treeMap);

        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).reportEcpmValue(url, params);
        enqueue(call, callback);
    }

    public void fetchBannerList(String position, @NonNull final ResultCallback callback) {
        // The position value is handed to positionParams as is. Any empty or null check would have
        // to happen there.
        Map<String, String> params = RequestParams.positionParams(position);
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(LegacyApi.class).fetchBannerList(url, params);
        enqueue(call, callback);
    }

    public void fetchRecommendList(@NonNull final ResultCallback callback) {
        Map<String, String> params = RequestParams.basicParams();
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchRecommendList(url, params);
        enqueue(call, callback);
    }

    public void fetchAdConfig(@NonNull final ResultCallback callback) {
        Map<String, String> params = RequestParams.basicParams();
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchAdConfig(url, params);
        enqueue(call, callback);
    }

    public void fetchCoinInfo(@NonNull final ResultCallback callback) {
        Map<String, String> params = RequestParams.basicParams();
        String url = RequestParams.buildUrl(false, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchCoinInfo(url, params);
        enqueue(call, callback);
    }

    public void submitDetail(String age, String gender, String interest, String region, String ts, @NonNull final ResultCallback callback) {
        // The five profile values are passed positionally to detailParams, so their order here
        // must match that method's parameter order.
        Map<String, String> params = RequestParams.detailParams(age, gender, interest, region, ts);
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(LegacyApi.class).submitDetail(url, params);
        enqueue(call, callback);
    }

    public void fetchMemberInfo(@NonNull final ResultCallback callback) {
        Map<String, String> params = RequestParams.basicParams();
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchMemberInfo(url, params);
        enqueue(call, callback);
    }

    /**
     * id and flag are stored as given. A TreeMap accepts null values, so a null id or flag reaches
     * signParams as a null entry rather than failing here.
     */
    public void markItemFlag(String id, String flag, @NonNull final ResultCallback callback) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("uid", UserManager.getInstance().getUid());
        treeMap.put("id", id);
        treeMap.put("flag", flag);
        Map<String, String> params = RequestParams.signParams(treeMap);

        String url = RequestParams.buildUrl(false, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).markItemFlag(url, params);
        enqueue(call, callback);
    }

    public void submitCaptchaValidation(String validate, String captchaId, String changjing, @NonNull final ResultCallback callback) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("uid", UserManager.getInstance().getUid());
        // Each of validate, captcha_id and changjing is added only when non-empty, so any subset
        // of them can be signed. With all three empty, only uid remains.
        if (!TextUtils.isEmpty(validate)) {
            treeMap.put("validate", validate);
        }
        if (!TextUtils.isEmpty(captchaId)) {
            treeMap.put("captcha_id", captchaId);
        }
        if (!TextUtils.isEmpty(changjing)) {
            treeMap.put("changjing", changjing);
        }
        Map<String, String> params = RequestParams.signParams(treeMap);

        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).submitCaptchaValidation(url, params);
        enqueue(call, callback);
    }

    public void fetchDetailByName(String name, @NonNull final ResultCallback callback) {
        // nameParams builds the parameters for this lookup by name, and fetchDetailById uses
        // detailIdParams for the lookup by id.
        Map<String, String> params = RequestParams.nameParams(name);
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchDetailByName(url, params);
        enqueue(call, callback);
    }

    public void fetchWalletRecord(@NonNull final ResultCallback callback) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("uid", UserManager.getInstance().getUid());
        Map<String, String> params = RequestParams.signParams(treeMap);

        String url = RequestParams.buildUrl(false, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchWalletRecord(url, params);
        enqueue(call, callback);
    }

    public void fetchMembership(String memberType, @NonNull final ResultCallback callback) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("uid", UserManager.getInstance().getUid());
        // member_type is included only when memberType is non-empty. Otherwise only uid is signed.
        if (!TextUtils.isEmpty(memberType)) {
            treeMap.put("member_type", memberType);
        }
        // With memberType empty, signParams gets the same single-uid map as fetchUserInfo, but the
        // request goes to a different service method and buildUrl variant.
        Map<String, String> params = RequestParams.signParams(treeMap);

        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchMembership(url, params);
        enqueue(call, callback);
    }

    public void submitPayment(String orderNo, String apiCode, String codeType, String tradeNo, String ts, @NonNull final ResultCallback callback) {
        // All five payment values go to paymentParams unchanged, and the request goes through
        // LegacyApi.
        Map<String, String> params = RequestParams.paymentParams(orderNo, apiCode, codeType, tradeNo, ts);
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(LegacyApi.class).submitPayment(url, params);
        enqueue(call, callback);
    }

    public void fetchSignInfo(@NonNull final ResultCallback callback) {
        Map<String, String> params = RequestParams.basicParams();
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchSignInfo(url, params);
        enqueue(call, callback);
    }

    public void fetchPairInfo(String code, String param, @NonNull final ResultCallback callback) {
        Map<String, String> params = RequestParams.pairParams(code, param);
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchPairInfo(url, params);
        enqueue(call, callback);
    }

    public void fetchTagInfo(String tag, @NonNull final ResultCallback callback) {
        // tagParams receives the tag as is, and the raw callback gets whatever bean type
        // beanTypeOf finds on it.
        Map<String, String> params = RequestParams.tagParams(tag);
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchTagInfo(url, params);
        enqueue(call, callback);
    }

    public void submitRecord(String gender, String year, String subject, String ts, String name1, String name2, String name3, @NonNull final ResultCallback callback) {
        // The seven values are passed positionally to recordParams, so their order here must match
        // that method's parameter order.
        Map<String, String> params = RequestParams.recordParams(gender, year, subject, ts, name1, name2, name3);
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).submitRecord(url, params);
        enqueue(call, callback);
    }

    public void fetchNoticeList(@NonNull final ResultCallback callback) {
        Map<String, String> params = RequestParams.basicParams();
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchNoticeList(url, params);
        enqueue(call, callback);
    }

    public void fetchVipInfo(@NonNull final ResultCallback callback) {
        Map<String, String> params = RequestParams.basicParams();
        String url = RequestParams.buildUrl(false, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchVipInfo(url, params);
        enqueue(call, callback);
    }

    public void fetchSettingsList(@NonNull final ResultCallback callback) {
        Map<String, String> params = RequestParams.basicParams();
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchSettingsList(url, params);
        enqueue(call, callback);
    }

    public void fetchAppConfig(@NonNull final ResultCallback callback) {
        Map<String, String> params = RequestParams.basicParams();
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchAppConfig(url, params);
        enqueue(call, callback);
    }

    public void fetchInviteInfo(@NonNull final ResultCallback callback) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("uid", UserManager.getInstance().getUid());
        Map<String, String> params = RequestParams.signParams(treeMap);

        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchInviteInfo(url, params);
        enqueue(call, callback);
    }

    public void fetchPrizeList(String p0, String p1, String p2, String p3, @NonNull final ResultCallback callback) {
        // The four values pass positionally into prizeParams, with no checks here.
        Map<String, String> params = RequestParams.prizeParams(p0, p1, p2, p3);
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchPrizeList(url, params);
        enqueue(call, callback);
    }

    public void fetchHistory(@NonNull final ResultCallback callback) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("uid", UserManager.getInstance().getUid());
        Map<String, String> params = RequestParams.signParams(treeMap);

        // Unlike fetchInviteInfo, which signs the same single-uid map, this request uses
        // buildUrl(false, false).
        String url = RequestParams.buildUrl(false, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchHistory(url, params);
        enqueue(call, callback);
    }

    public void reportTimestamp(Long time, @NonNull final ResultCallback callback) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("uid", UserManager.getInstance().getUid());
        // time must not be null. Calling toString on a null Long throws before any request is made,
        // and the callback is never invoked.
        treeMap.put("time", time.toString());
        Map<String, String> params = RequestParams.signParams(treeMap);

        String url = RequestParams.buildUrl(false, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).reportTimestamp(url, params);
        enqueue(call, callback);
    }

    public void fetchCouponList(@NonNull final ResultCallback callback) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("uid", UserManager.getInstance().getUid());
        Map<String, String> params = RequestParams.signParams(treeMap);

        String url = RequestParams.buildUrl(false, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchCouponList(url, params);
        enqueue(call, callback);
    }

    public void fetchCategory(String category, @NonNull final ResultCallback callback) {
        // The category is passed unchanged to categoryParams.
        Map<String, String> params = RequestParams.categoryParams(category);
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchCategory(url, params);
        enqueue(call, callback);
    }

    public void fetchDetailById(String detailId, @NonNull final ResultCallback callback) {
        // detailIdParams builds the parameters for this id-based lookup, while the name-based
        // lookup uses nameParams.
        Map<String, String> params = RequestParams.detailIdParams(detailId);
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchDetailById(url, params);
        enqueue(call, callback);
    }

    public void fetchRankList(@NonNull final ResultCallback callback) {
        Map<String, String> params = RequestParams.basicParams();
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchRankList(url, params);
        enqueue(call, callback);
    }

    public void fetchCompilation(String channelId, @NonNull final ResultCallback callback) {
        // channelId goes to channelParams, and the call uses the MvvmApi fetchCompilation method.
        Map<String, String> params = RequestParams.channelParams(channelId);
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchCompilation(url, params);
        enqueue(call, callback);
    }

    public void fetchSearchResult(String keyword, String page, @NonNull final ResultCallback callback) {
        // keyword and page are both strings and go to searchParams unchanged, so page numbering
        // follows whatever text the caller passes.
        Map<String, String> params = RequestParams.searchParams(keyword, page);
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchSearchResult(url, params);
        enqueue(call, callback);
    }

    public void fetchFeedList(@NonNull final ResultCallback callback) {
        Map<String, String> params = RequestParams.basicParams();
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchFeedList(url, params);
        enqueue(call, callback);
    }

    public void fetchCouponDetail(@NonNull final ResultCallback callback) {
        Map<String, String> params = RequestParams.basicParams();
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchCouponDetail(url, params);
        enqueue(call, callback);
    }

    public void fetchGiftList(@NonNull final ResultCallback callback) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("uid", UserManager.getInstance().getUid());
        // Signed single-uid map, built as in fetchCheckIn, sent to the fetchGiftList service
        // method.
        Map<String, String> params = RequestParams.signParams(treeMap);

        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchGiftList(url, params);
        enqueue(call, callback);
    }

    public void reportEvent(int eventType, Long time, @NonNull final ResultCallback callback) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("uid", UserManager.getInstance().getUid());
        // time must not be null for the same reason. eventType is sent as its decimal text, for example 3
        // becomes "3".
        treeMap.put("time", time.toString());
        treeMap.put("event_type", eventType + "");
        Map<String, String> params = RequestParams.signParams(treeMap);

        String url = RequestParams.buildUrl(false, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).reportEvent(url, params);
        enqueue(call, callback);
    }

    public void fetchCompilationDetail(String compilationsId, @NonNull final ResultCallback callback) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("uid", UserManager.getInstance().getUid());
        // The key is the mixed-case compilationsId. A TreeMap orders String keys case-sensitively,
        // so with uid the signed order is compilationsId, uid.
        treeMap.put("compilationsId", compilationsId);
        Map<String, String> params = RequestParams.signParams(treeMap);

        String url = RequestParams.buildUrl(false, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchCompilationDetail(url, params);
        enqueue(call, callback);
    }

    public void fetchTopicDetail(String compilationsId, @NonNull final ResultCallback callback) {
        // Takes the same id as fetchCompilationDetail but builds its parameters with
        // compilationParams instead of a signed uid map.
        Map<String, String> params = RequestParams.compilationParams(compilationsId);
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchTopicDetail(url, params);
        enqueue(call, callback);
    }

    public void updateCompilation(String compilationsId, @NonNull final ResultCallback callback) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("uid", UserManager.getInstance().getUid());
        treeMap.put("compilationsId", compilationsId);
        // Same signed uid and compilationsId map as fetchCompilationDetail, but with
        // buildUrl(true, false) and the updateCompilation service method.
        Map<String, String> params = RequestParams.signParams(treeMap);

        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).updateCompilation(url, params);
        enqueue(call, callback);
    }

    public void fetchUnreadCount(@NonNull final ResultCallback callback) {
        Map<String, String> params = RequestParams.basicParams();
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchUnreadCount(url, params);
        enqueue(call, callback);
    }

    public void fetchKeywordResult(String keyword, String sortType, @NonNull final ResultCallback callback) {
        // keyword and sortType are passed in that order to keywordParams.
        Map<String, String> params = RequestParams.keywordParams(keyword, sortType);
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchKeywordResult(url, params);
        enqueue(call, callback);
    }

    /**
     * Declared with ResultCallback<Object>, but it still takes the plain enqueue path through
     * beanTypeOf. For an anonymous ResultCallback<Object> that yields Object, and Gson reading a
     * tree as Object gives back maps and lists, so the data arrives in its raw shape either way.
     */
    public void bindWechatInfo(String nickname, String headimgurl, String sex, String country, String openid,
                               String unionid, String province, @NonNull final ResultCallback<Object> callback) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        // The TreeMap hands the eight entries to signParams in key order: country, headimgurl,
        // nickname, openid, province, sex, uid, unionid.
        treeMap.put("uid", UserManager.getInstance().getUid());
        treeMap.put("nickname", nickname);
        treeMap.put("headimgurl", headimgurl);
        treeMap.put("sex", sex);
        treeMap.put("country", country);
        treeMap.put("openid", openid);
        treeMap.put("unionid", unionid);
        treeMap.put("province", province);
        Map<String, String> params = RequestParams.signParams(treeMap);
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).bindWechatInfo(url, params);
        enqueue(call, callback);
    }

    public void requestAliPayAuth(@NonNull final ResultCallback<ALiAuthModel.Result> callback) {
        Map<String, String> params = RequestParams.basicParams();
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).requestAliPayAuth(url, params);
        // The bean class is passed explicitly, so the result becomes an ALiAuthModel.Result even
        // when the callback is raw or generic.
        enqueue(call, callback, ALiAuthModel.Result.class);
    }

    public void bindAlipayInfo(String userId, String alipayOpenId, String authCode, @NonNull final ResultCallback<Object> callback) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        // Signed with uid, user_id, alipay_open_id and auth_code, and delivered like
        // bindWechatInfo through the plain enqueue path.
        treeMap.put("uid", UserManager.getInstance().getUid());
        treeMap.put("user_id", userId);
        treeMap.put("alipay_open_id", alipayOpenId);
        treeMap.put("auth_code", authCode);
        Map<String, String> params = RequestParams.signParams(treeMap);
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).bindAlipayInfo(url, params);
        enqueue(call, callback);
    }

    public void fetchEnvelopeWithdrawInfo(String hongbaoId, @NonNull final ResultCallback<EnvelopeWithdrawInfoBean> callback) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        // Unlike most signed requests, this map has no uid, and only hongbao_id is signed.
        treeMap.put("hongbao_id", hongbaoId);
        Map<String, String> params = RequestParams.signParams(treeMap);
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchEnvelopeWithdrawInfo(url, params);
        // Explicit EnvelopeWithdrawInfoBean type, so beanTypeOf is not consulted.
        enqueue(call, callback, EnvelopeWithdrawInfoBean.class);
    }

    public void fetchDramaCircle(@NonNull final ResultCallback<DramaCircleRedBean> callback) {
        Map<String, String> params = RequestParams.basicParams();
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchDramaCircle(url, params);
        // Unsigned basicParams request whose result is converted to DramaCircleRedBean.
        enqueue(call, callback, DramaCircleRedBean.class);
    }

    public void reportDramaRed(String type, String ecpm, String redId, String adEcpm, @NonNull final ResultCallback<DramaRedBean> callback) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        // No uid here either. The four values are signed as given, in key order ad_ecpm, ecpm,
        // red_id, type.
        treeMap.put("type", type);
        treeMap.put("ecpm", ecpm);
        treeMap.put("red_id", redId);
        treeMap.put("ad_ecpm", adEcpm);
        Map<String, String> params = RequestParams.signParams(treeMap);
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).reportDramaRed(url, params);
        enqueue(call, callback, DramaRedBean.class);
    }

    public void fetchDramaTask(@NonNull final ResultCallback<DramaTaskBean> callback) {
        Map<String, String> params = RequestParams.basicParams();
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchDramaTask(url, params);
        enqueue(call, callback, DramaTaskBean.class);
    }

    public void fetchWithdrawPage(@NonNull final ResultCallback<WithdrawPageBean> callback) {
        Map<String, String> params = RequestParams.basicParams();
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchWithdrawPage(url, params);
        // Explicit WithdrawPageBean type, passed the same way as the other withdraw requests.
        enqueue(call, callback, WithdrawPageBean.class);
    }

    public void fetchWithdrawInfo(String withdrawId, @NonNull final ResultCallback<WithdrawInfoBean> callback) {
        // Same idParams builder as fetchByIdString, with the result read as a WithdrawInfoBean.
        Map<String, String> params = RequestParams.idParams(withdrawId);
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchWithdrawInfo(url, params);
        enqueue(call, callback, WithdrawInfoBean.class);
    }

    public void submitWithdraw(String withdrawId, String payType, @NonNull final ResultCallback<WithdrawResult> callback) {
        // submitWithdraw and submitWithdrawPayment build identical pairParams(withdrawId, payType)
        // and differ only in the service method they call.
        Map<String, String> params = RequestParams.pairParams(withdrawId, payType);
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).submitWithdraw(url, params);
        enqueue(call, callback, WithdrawResult.class);
    }

    public void submitWithdrawPayment(String withdrawId, String payType, @NonNull final ResultCallback<WithdrawResult> callback) {
        Map<String, String> params = RequestParams.pairParams(withdrawId, payType);
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).submitWithdrawPayment(url, params);
        enqueue(call, callback, WithdrawResult.class);
    }

    public void fetchRedPaper(@NonNull final ResultCallback<RedPaperModel.Result> callback) {
        Map<String, String> params = RequestParams.basicParams();
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchRedPaper(url, params);
        // The result is converted to RedPaperModel.Result from the explicit class, not from the
        // callback.
        enqueue(call, callback, RedPaperModel.Result.class);
    }

    public void withdrawRedPaper(String kind, String withdrawId, String payType, String cashOutType, @NonNull final ResultCallback<Object> callback) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        // kind, withdraw_id, pay_type and cash_out_type are signed without a uid, in key order
        // cash_out_type, kind, pay_type, withdraw_id.
        treeMap.put("kind", kind);
        treeMap.put("withdraw_id", withdrawId);
        treeMap.put("pay_type", payType);
        treeMap.put("cash_out_type", cashOutType);
        Map<String, String> params = RequestParams.signParams(treeMap);
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).withdrawRedPaper(url, params);
        // The callback is ResultCallback<Object>, so this uses the plain enqueue path and keeps
        // the raw result shape.
        enqueue(call, callback);
    }

    public void reportLottery(String sourceType, String action, String goType, String adResult, String taskId,
                              @NonNull final ResultCallback<NineLotteryViewModel.LotteryReply> callback) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        // Five fields signed without a uid, in key order action, ad_result, go_type, source_type,
        // task_id.
        treeMap.put("source_type", sourceType);
        treeMap.put("action", action);
        treeMap.put("go_type", goType);
        treeMap.put("ad_result", adResult);
        treeMap.put("task_id", taskId);
        Map<String, String> params = RequestParams.signParams(treeMap);
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).reportLottery(url, params);
        // Explicit LotteryReply type, so the callback gets that bean whatever class the caller
        // used.
        enqueue(call, callback, NineLotteryViewModel.LotteryReply.class);
    }

    public void withdrawLottery(String withdrawId, String type, String source, String payType, @NonNull final ResultCallback<WithdrawResult> callback) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        // Signed without a uid, in key order pay_type, source, type, withdraw_id, and the result
        // is read as a WithdrawResult.
        treeMap.put("withdraw_id", withdrawId);
        treeMap.put("type", type);
        treeMap.put("source", source);
        treeMap.put("pay_type", payType);
        Map<String, String> params = RequestParams.signParams(treeMap);
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).withdrawLottery(url, params);
        enqueue(call, callback, WithdrawResult.class);
    }

    /**
     * 取消所有正在进行的请求。
     */
    public void cancelAll() {
        // Holding the lock for the whole loop keeps enqueue from adding a call during iteration.
        // Otherwise the HashMap iterator could throw ConcurrentModificationException.
        synchronized (activeCalls) {
            for (Call<QdResponse> call : activeCalls.keySet()) {
                // Retrofit reports a cancelled enqueued call through onFailure. That handler needs
                // this same lock for removeCall, so it runs after the clear below, finds nothing
                // and stays silent.
                call.cancel();
            }
            // Clearing drops every callback, so replies already on their way are ignored. The
            // manager can still enqueue new requests afterwards, since activeCalls is reused.
            activeCalls.clear();
        }
    }

    public void fetchCheckIn(@NonNull final ResultCallback callback) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("uid", UserManager.getInstance().getUid());
        // Signed single-uid map, sent with buildUrl(true, false) to the fetchCheckIn service
        // method.
        Map<String, String> params = RequestParams.signParams(treeMap);

        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchCheckIn(url, params);
        enqueue(call, callback);
    }

    public void fetchBindInfo(String token, String wxToken, @NonNull final ResultCallback callback) {
        // token and wxToken go to bindParams in that order, without being signed here.
        Map<String, String> params = RequestParams.bindParams(token, wxToken);
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchBindInfo(url, params);
        enqueue(call, callback);
    }

    public void reportAction(int action, int firstStart, @NonNull final ResultCallback callback) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("uid", UserManager.getInstance().getUid());
        // Both ints are sent as decimal text, for example action 2 and firstStart 1 become "2" and
        // "1".
        treeMap.put("action", action + "");
        treeMap.put("first_start", firstStart + "");
        Map<String, String> params = RequestParams.signParams(treeMap);

        String url = RequestParams.buildUrl(false, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).reportAction(url, params);
        enqueue(call, callback);
    }

    public void fetchGuideInfo(@NonNull final ResultCallback callback) {
        Map<String, String> params = RequestParams.basicParams();
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchGuideInfo(url, params);
        enqueue(call, callback);
    }

    public void fetchDownloadLink(String p0, String p1, String p2, @NonNull final ResultCallback callback) {
        // The three values pass positionally into downloadParams.
        Map<String, String> params = RequestParams.downloadParams(p0, p1, p2);
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchDownloadLink(url, params);
        enqueue(call, callback);
    }

    public void fetchSplashConfig(@NonNull final ResultCallback callback) {
        Map<String, String> params = RequestParams.basicParams();
        String url = RequestParams.buildUrl(true, false);
        // One of the LegacyApi requests. The reply is still handled by the shared enqueue logic.
        Call<QdResponse> call = ApiClient.getInstance()
                .create(LegacyApi.class).fetchSplashConfig(url, params);
        enqueue(call, callback);
    }

    public void reportActionType(String compilationsId, String actionType, @NonNull final ResultCallback callback) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("uid", UserManager.getInstance().getUid());
        // Signed in key order action_type, compilationsId, uid.
        treeMap.put("compilationsId", compilationsId);
        treeMap.put("action_type", actionType);
        Map<String, String> params = RequestParams.signParams(treeMap);

        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).reportActionType(url, params);
        enqueue(call, callback);
    }

    public void fetchLaunchInfo(@NonNull final ResultCallback callback) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("uid", UserManager.getInstance().getUid());
        Map<String, String> params = RequestParams.signParams(treeMap);

        // Signed single-uid map with buildUrl(false, false), like fetchHistory and
        // fetchCouponList.
        String url = RequestParams.buildUrl(false, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchLaunchInfo(url, params);
        enqueue(call, callback);
    }

    public void fetchTaskReward(@NonNull final ResultCallback callback) {
        Map<String, String> params = RequestParams.basicParams();
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchTaskReward(url, params);
        enqueue(call, callback);
    }

    public void fetchRewardList(String p0, String p1, String p2, @NonNull final ResultCallback callback) {
        // The three values pass positionally into rewardParams.
        Map<String, String> params = RequestParams.rewardParams(p0, p1, p2);
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchRewardList(url, params);
        enqueue(call, callback);
    }

    public void fetchAccountDetail(String type, String page, @NonNull final ResultCallback callback) {
        // type and page go to accountParams in that order, both as strings.
        Map<String, String> params = RequestParams.accountParams(type, page);
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchAccountDetail(url, params);
        enqueue(call, callback);
    }

    public void fetchPaymentStatus(String p0, String p1, @NonNull final ResultCallback callback) {
        // The two values pass positionally into paymentStatusParams, and the raw callback receives
        // the result shape that beanTypeOf allows.
        Map<String, String> params = RequestParams.paymentStatusParams(p0, p1);
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchPaymentStatus(url, params);
        enqueue(call, callback);
    }

    public void fetchUserCenter(@NonNull final ResultCallback callback) {
        // Unsigned basicParams request, like fetchGuideInfo and fetchTaskReward, delivered through
        // the same enqueue path as every other request.
        Map<String, String> params = RequestParams.basicParams();
        String url = RequestParams.buildUrl(true, false);
        Call<QdResponse> call = ApiClient.getInstance()
                .create(MvvmApi.class).fetchUserCenter(url, params);
        enqueue(call, callback);
    }


}
