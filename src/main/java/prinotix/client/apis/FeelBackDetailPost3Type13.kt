/*
 * Subclassing TypeToken records BaseRsp<*> as a Type for Gson calls.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class FeelBackDetailPost3Type13 : TypeToken<BaseRsp<*>>()
