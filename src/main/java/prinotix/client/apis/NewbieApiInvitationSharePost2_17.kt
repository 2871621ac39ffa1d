/*
 * Subclassing TypeToken keeps BaseRsp<Any?> in the superclass signature for Gson.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class NewbieApiInvitationSharePost2_17 : TypeToken<BaseRsp<Any?>>()
