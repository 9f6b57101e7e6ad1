/*
 * Shows the text as a short toast, or nothing when the context is null.
 */
package com.aa.base

import android.content.Context
import android.widget.Toast

fun contextHint(content: String, context: Context?) {
    context?.let { Toast.makeText(it, content, Toast.LENGTH_SHORT).show() }
}
