// Stand-in for the drama content SDK: a drama of its catalog.
package com.bytedance.sdk.dp

import java.io.Serializable

data class DPDrama(val id: Long, val title: String, val categories: List<String>, val coverImage: String) : Serializable
