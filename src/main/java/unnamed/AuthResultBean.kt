/*
 * Three mutable strings, empty by default, with code, state and openId as read-only aliases of
 * them.
 */
package unnamed

/** An Alipay authorisation to bind on the backend. */
class AuthResultBean {
    var userId = ""
    var alipayOpenId = ""
    var authCode = ""

    // The names the wallet screens read the same approval under.
    val code get() = authCode
    val state get() = userId
    val openId get() = alipayOpenId
}
