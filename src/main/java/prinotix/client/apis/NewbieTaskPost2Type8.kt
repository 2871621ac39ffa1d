/*
 * Captures BaseRsp<Any?> as a runtime Type for Gson to use.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class NewbieTaskPost2Type8 : TypeToken<BaseRsp<Any?>>()
