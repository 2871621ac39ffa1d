/*
 * Request body holding one nullable string, which Gson writes under PushId.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class SetUserPushIdReq(
    @SerializedName("PushId") val pushId: String?
)
