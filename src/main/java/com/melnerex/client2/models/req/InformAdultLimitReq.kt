/*
 * Carries a single Id, which Gson writes under the JSON key Id.
 */
package com.melnerex.client2.models.req

import com.google.gson.annotations.SerializedName

data class InformAdultLimitReq(
    @SerializedName("Id") val id: Long
)
