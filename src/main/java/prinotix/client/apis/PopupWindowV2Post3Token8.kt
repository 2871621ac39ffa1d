/*
 * Gson type token for BaseRsp holding a nullable PopupWindowRsp payload.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.PopupWindowRsp

import com.google.gson.reflect.TypeToken

class PopupWindowV2Post3Token8 : TypeToken<BaseRsp<PopupWindowRsp?>>()
