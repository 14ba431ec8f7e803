/*
 * Parses AuthTask's result map once, in the constructor; the getters only read the fields.
 * resultStatus and memo are taken straight from the map and may be null, while the four fields
 * parsed from the result string start empty and stay so unless found.
 */
package com.garrilix.common.utils.ali;

import android.text.TextUtils;

import java.util.Map;

/**
 * Alipay's auth answer: resultStatus, memo and the result string, whose "&amp;"-separated fields
 * carry result_code, auth_code, user_id and alipay_open_id (quoted when removeBrackets is set).
 */
public class AuthResult {
    private final String resultStatus;
    private final String memo;
    private String resultCode = "";
    private String authCode = "";
    private String user_id = "";
    private String alipayOpenId = "";

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        memo = rawResult.get("memo");
        String result = rawResult.get("result");
        // An empty or missing result string leaves the four parsed fields empty.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String field : result.split("&")) {
            // Only the first = splits key from value, so auth_code=a=b gives a=b; fields without =
            // are skipped.
            int eq = field.indexOf('=');
            if (eq < 0) continue;
            String value = field.substring(eq + 1);
            // With removeBrackets, user_id="123" gives 123; the length check keeps a lone quote
            // from reaching substring(1, 0), which would throw.
            if (removeBrackets && value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
                value = value.substring(1, value.length() - 1);
            }
            switch (field.substring(0, eq)) {
                case "result_code": resultCode = value; break;
                case "auth_code": authCode = value; break;
                case "user_id": user_id = value; break;
                case "alipay_open_id": alipayOpenId = value; break;
                default: break;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getMemo() {
        return memo;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }
}
