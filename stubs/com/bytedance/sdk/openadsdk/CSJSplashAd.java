/*
 * isReady() always returns true here.
 */
package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Bytedance ad SDK's loaded splash ad: it is ready to show once loaded.
 */
public class CSJSplashAd {

    public interface MediationManager {
        boolean isReady();
    }

    public MediationManager getMediationManager() {
        return () -> true;
    }
}
