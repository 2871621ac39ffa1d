/*
 * Gson TypeToken for BaseRsp<Any>; the callback parses the -4 error response with it.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class UploadCheckAppPackPost2Token7 : TypeToken<BaseRsp<Any>>()
