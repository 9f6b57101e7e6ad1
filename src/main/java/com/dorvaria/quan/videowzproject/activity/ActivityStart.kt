/*
 * Routes at launch. With a stored user id it opens the home screen at once. Otherwise it signs in
 * a guest, stores the id and nickname, and then opens home. It finishes itself in both cases, so
 * back from home does not return here.
 */
package com.dorvaria.quan.videowzproject.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.aa.login.GuestSignIn
import com.dorvaria.quan.videowzproject.spf.SPFUserData

class ActivityStart : AppCompatActivity() {

    companion object {
        fun start(activity: Activity, isNewTask: Boolean) {
            val intent = Intent(activity, ActivityStart::class.java)
            // These flags clear the existing task, so earlier home screens are dropped, as on
            // logout.
            if (isNewTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The id is non-empty only after a sign-in has stored it.
        if (SPFUserData.userId.isNotEmpty()) return openHome()
        GuestSignIn.signIn { userId, nickname ->
            SPFUserData.setUserId(userId)
            SPFUserData.nickname = nickname
            openHome()
        }
    }

    private fun openHome() {
        startActivity(Intent(this, ActivityHome::class.java))
        finish()
    }
}
