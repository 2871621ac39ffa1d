/*
 * Gson type token for BaseRsp<Any>, the same as the other ObjectToken classes.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ClickSharedInvitationUrlObjectToken3 : TypeToken<BaseRsp<Any>>() {}
