/*
 * Captures BaseRsp<Any?> as a runtime Type for Gson calls.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class NewbieTaskPost3Type11 : TypeToken<BaseRsp<Any?>>()
