/*
 * Wraps the backend answer holding Alipay's auth string, which may be null.
 */
package com.garrilix.common.model.videoshow

class ALiAuthModel {
    /** The signed auth string that starts the Alipay sign-in. */
    class Result(val authStr: String? = null)
}
