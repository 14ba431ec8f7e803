/*
 * authV2 shows no authorization page and never blocks, unlike Alipay's SDK, which waits for the
 * user.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's sign-in (not served here): the user approves at once, and the
 * answer is a success built from the auth string (its target_id becomes the user id).
 */
public class AuthTask {

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        String target = "";
        for (String field : authInfo.split("&")) {
            if (field.startsWith("target_id=")) target = field.substring(10);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("memo", "");
        result.put("result", "success=\"true\"&result_code=\"200\"&auth_code=\"ac" + Integer.toHexString(authInfo.hashCode())
                + "\"&user_id=\"2088" + target + "\"&alipay_open_id=\"ao" + target + "\"");
        return result;
    }
}
