/*
 * Captures the star-projected type BaseRsp<*> at runtime for Gson deserialization.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class NewbieApiInvitationSharePost2_1 : TypeToken<BaseRsp<*>>()
