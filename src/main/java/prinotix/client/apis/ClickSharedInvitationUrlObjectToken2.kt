/*
 * Gson type token that keeps the BaseRsp<Any> type at runtime for parsing.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ClickSharedInvitationUrlObjectToken2 : TypeToken<BaseRsp<Any>>() {}
