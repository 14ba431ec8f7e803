/*
 * Sends one show event per call, event type 1 stamped with the current time in milliseconds,
 * through a new ApiRequestManager. The outcome is only logged, success or failure. The shared
 * instance holds no state, so repeated calls send repeated reports.
 */
package com.brivalio.v.show.report;

import com.garrilix.common.network.mvvm.ApiRequestManager;

import unnamed.LogUtils;

/**
 * Reports to the backend that the app was shown (event type 1 at the current time).
 */
public class ShowReporter {

    public static ShowReporter instance = new ShowReporter();

    public void reportShow() {
        new ApiRequestManager().reportEvent(1, System.currentTimeMillis(), new ApiRequestManager.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data, int code, String msg) {
                LogUtils.d("ShowReporter", "reported " + data);
            }

            @Override
            public void onError(boolean isApiError, int code, String msg) {
                LogUtils.e("ShowReporter", "report failed " + code + " " + msg);
            }
        });
    }
}
