package unnamed

/** An Alipay authorisation to bind on the backend. */
class AuthResultBean {
    var userId = ""
    var alipayOpenId = ""
    var authCode = ""
}
