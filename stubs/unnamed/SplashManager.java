/*
 * The listener is never called, and getSplashAd always gives null.
 */
package unnamed;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

/**
 * Stand-in for the holder of a hot-start splash ad loaded by the Bytedance SDK. The stand-in SDK
 * loads none ahead, so there is no held ad.
 */
public class SplashManager {

    public interface SplashCallback {
        void onSplashLoadSuccess();

        void onSplashFinished();
    }

    public static SplashManager instance = new SplashManager();

    private SplashCallback listener;
    private CSJSplashAd splashAd;

    public void setListener(SplashCallback listener) {
        this.listener = listener;
    }

    public CSJSplashAd getSplashAd() {
        return splashAd;
    }
}
