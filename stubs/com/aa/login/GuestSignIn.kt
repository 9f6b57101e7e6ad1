// Stand-in for the guest sign-in service (not a real one): it makes a new user id and a nickname here.
package com.aa.login

import java.util.UUID

object GuestSignIn {

    fun signIn(onSignedIn: (userId: String, nickname: String) -> Unit) {
        val userId = UUID.randomUUID().toString()
        onSignedIn(userId, "游客" + userId.take(6))
    }
}
