package unnamed

/** What the config loader tells the splash screen: loaded, or the error message. */
interface ErrorListener {
    fun onReady(code: Int, msg: String?)

    fun onError(errMsg: String)
}

/** What the config loader tells the agreement screen: an error worth a retry, or a final one. */
interface LoaderCallback {
    fun onRetryError(msg: String)

    fun onFinalError(errCode: Int, msg: String)
}

/** The splash ad's events. */
interface SplashListener {
    fun onAdShown()

    fun onAdDismiss()

    fun onRedirect(url: String)
}

/** A splash-ad presenter, driven by the splash screen's lifecycle. */
interface SplashPresenter {
    fun load()

    fun pause()

    fun stop()

    fun resume()
}

/** The user's answer in the agreement dialog. */
interface AgreementDialogListener {
    fun onAgree()

    fun onDisagree()
}
