package com.garrilix.common.event

/** Posted when the backend answers that the session has expired (status 80001). */
class LoginExpiredEvent
