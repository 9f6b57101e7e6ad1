/*
 * One row of the ad-unlock list: two dramas side by side.
 */
package com.dorvaria.quan.videowzproject.bean

import com.bytedance.sdk.dp.DPDrama

data class BeanEnjoyDrama(val dpDrama1: DPDrama, val dpDrama2: DPDrama)
