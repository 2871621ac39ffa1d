/*
 * Captures the wildcard type BaseRsp<*> so Gson can read or write it.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class UploadCheckAppPackPost3Token11 : TypeToken<BaseRsp<*>>()
