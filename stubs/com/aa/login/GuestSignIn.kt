// Stand-in for the guest sign-in service: it makes a new user id and a nickname.
package com.aa.login

import java.util.UUID

object GuestSignIn {

    fun signIn(onSignedIn: (userId: String, nickname: String) -> Unit) =
        UUID.randomUUID().toString().let { onSignedIn(it, "游客" + it.take(6)) }
}
