/*
 * Builds the URL prefix and the signed form maps for backend calls. Every public map builder
 * starts from a fresh deviceParams TreeMap, adds the token and uid from UserManager where needed,
 * merges the caller's fields and passes the map to sign. The field builders all go through map and
 * then signParams. The timestamp and session values are read at build time, so a map should be
 * built just before its request.
 */
package com.garrilix.common.network;

import android.provider.Settings;

import com.garrilix.common.app.AppEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import unnamed.UserManager;

/**
 * Builds the parameters of each backend request. Every map carries the device's common
 * parameters and a signature: the MD5 of "key=value" pairs in key order, joined with "&amp;", then
 * "&amp;key=" and the app's signing key.
 */
public final class RequestParams {

    /**
     * Appended last in the hashed text; changing it changes every sign this class produces.
     */
    static final String SIGN_KEY = "garrilix-short-drama";

    private RequestParams() {
    }

    /**
     * The path prefix of an endpoint: the main API or the app API, on the staging or the live
     * backend.
     */
    public static String buildUrl(boolean mainApi, boolean staging) {
        // buildUrl(true, true) gives api-staging and buildUrl(false, false) gives app; the
        // interfaces add the slash before the endpoint name.
        return (mainApi ? "api" : "app") + (staging ? "-staging" : "");
    }

    /**
     * Device parameters only, for requests made before the user is known.
     */
    public static Map<String, String> commonParams() {
        return sign(deviceParams());
    }

    /**
     * Device parameters and the session token.
     */
    public static Map<String, String> sessionParams() {
        TreeMap<String, String> params = deviceParams();
        // Read at call time; a null token is kept in the TreeMap until sign turns it into an empty
        // string.
        params.put("token", UserManager.getInstance().getToken());
        return sign(params);
    }

    /**
     * Device parameters, the session token and the user id.
     */
    public static Map<String, String> basicParams() {
        return signParams(new TreeMap<>());
    }

    /**
     * The given parameters with the device parameters, token and user id added, signed.
     */
    public static Map<String, String> signParams(Map<String, String> params) {
        TreeMap<String, String> all = deviceParams();
        all.put("token", UserManager.getInstance().getToken());
        all.put("uid", UserManager.getInstance().getUid());
        // putAll runs last, so a caller key such as token or timestamp replaces the built-in value
        // before signing, and the sign then covers the caller's value.
        all.putAll(params);
        return sign(all);
    }

    public static Map<String, String> formParams(String name, String phone, String wx, String email, String ts) {
        return signParams(map("name", name, "phone", phone, "wx", wx, "email", email, "ts", ts));
    }

    public static Map<String, String> pairParams(String code, String param) {
        return signParams(map("code", code, "param", param));
    }

    public static Map<String, String> idParams(String id) {
        return signParams(map("id", id));
    }

    public static Map<String, String> positionParams(String position) {
        return signParams(map("position", position));
    }

    public static Map<String, String> detailParams(String age, String gender, String interest, String region, String ts) {
        return signParams(map("age", age, "gender", gender, "interest", interest, "region", region, "ts", ts));
    }

    public static Map<String, String> nameParams(String name) {
        return signParams(map("name", name));
    }

    public static Map<String, String> paymentParams(String orderNo, String apiCode, String codeType, String tradeNo, String ts) {
        return signParams(map("order_no", orderNo, "api_code", apiCode, "code_type", codeType, "trade_no", tradeNo, "ts", ts));
    }

    public static Map<String, String> tagParams(String tag) {
        return signParams(map("tag", tag));
    }

    /**
     * Seven pairs; in the sorted map name1, name2 and name3 fall between gender and subject.
     */
    public static Map<String, String> recordParams(String gender, String year, String subject, String ts,
                                                   String name1, String name2, String name3) {
        return signParams(map("gender", gender, "year", year, "subject", subject, "ts", ts,
                "name1", name1, "name2", name2, "name3", name3));
    }

    /**
     * downloadParams and rewardParams below build identical maps for identical arguments, keyed p0
     * to p2.
     */
    public static Map<String, String> prizeParams(String p0, String p1, String p2, String p3) {
        return signParams(map("p0", p0, "p1", p1, "p2", p2, "p3", p3));
    }

    public static Map<String, String> categoryParams(String category) {
        return signParams(map("category", category));
    }

    public static Map<String, String> detailIdParams(String detailId) {
        return signParams(map("detail_id", detailId));
    }

    public static Map<String, String> channelParams(String channelId) {
        return signParams(map("channel_id", channelId));
    }

    public static Map<String, String> searchParams(String keyword, String page) {
        return signParams(map("keyword", keyword, "page", page));
    }

    public static Map<String, String> compilationParams(String compilationsId) {
        return signParams(map("compilationsId", compilationsId));
    }

    public static Map<String, String> keywordParams(String keyword, String sortType) {
        return signParams(map("keyword", keyword, "sort_type", sortType));
    }

    /**
     * The argument token goes out as bind_token, so it sits beside, and does not replace, the
     * session token signParams adds.
     */
    public static Map<String, String> bindParams(String token, String wxToken) {
        return signParams(map("bind_token", token, "wx_token", wxToken));
    }

    public static Map<String, String> downloadParams(String p0, String p1, String p2) {
        return signParams(map("p0", p0, "p1", p1, "p2", p2));
    }

    public static Map<String, String> rewardParams(String p0, String p1, String p2) {
        return signParams(map("p0", p0, "p1", p1, "p2", p2));
    }

    public static Map<String, String> accountParams(String type, String page) {
        return signParams(map("type", type, "page", page));
    }

    public static Map<String, String> paymentStatusParams(String p0, String p1) {
        return signParams(map("p0", p0, "p1", p1));
    }

    /**
     * A new map each call, so no two requests share fields; timestamp is the current epoch
     * milliseconds as decimal text.
     */
    private static TreeMap<String, String> deviceParams() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("did", deviceId());
        params.put("channel", "official");
        params.put("version", "1.0");
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        return params;
    }

    private static String deviceId() {
        String id = Settings.Secure.getString(AppEnvironment.instance.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Pairs consecutive arguments: map("id", "7") gives {id=7}. A null value becomes an empty
     * string, a repeated key keeps its last value, and an odd argument count reads past the array
     * and throws ArrayIndexOutOfBoundsException.
     */
    private static TreeMap<String, String> map(String... keysAndValues) {
        TreeMap<String, String> map = new TreeMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, String> sign(TreeMap<String, String> params) {
        // Drops any earlier sign so the hash never covers a signature; re-signing a signed map
        // yields a fresh sign.
        params.remove("sign");
        StringBuilder text = new StringBuilder();
        // TreeMap iterates in ascending key order, so {did=x, channel=official} is hashed as
        // channel=official&did=x& followed by key= and the signing key.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null) entry.setValue("");
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        text.append("key=").append(SIGN_KEY);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            // BigInteger with signum 1 reads the digest as unsigned; %032x pads to 32 lowercase
            // hex digits, because the number loses leading zeros (a digest starting 0x0f prints
            // 0f..., not f...).
            params.put("sign", String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5, so this only rewraps the checked exception as an
            // unchecked one.
            throw new IllegalStateException(e);
        }
        return params;
    }
}
