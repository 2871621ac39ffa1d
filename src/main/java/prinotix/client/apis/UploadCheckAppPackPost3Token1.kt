/*
 * Captures BaseRsp<*> as a runtime type for Gson serialization or parsing.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class UploadCheckAppPackPost3Token1 : TypeToken<BaseRsp<*>>()
