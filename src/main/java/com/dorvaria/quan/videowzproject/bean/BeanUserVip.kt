/*
 * The VIP state published to observers through VMUserData.
 */
package com.dorvaria.quan.videowzproject.bean

data class BeanUserVip(val isVip: Boolean)
