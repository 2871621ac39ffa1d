/*
 * Holds BaseRsp<*> as a TypeToken, matching the untyped error-reply form.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class FeelBackDetailPost3Type4 : TypeToken<BaseRsp<*>>()
