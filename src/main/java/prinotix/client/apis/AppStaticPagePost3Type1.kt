/*
 * Subclassing TypeToken keeps the non-null BaseRsp<Any> type available to Gson.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class AppStaticPagePost3Type1 : TypeToken<BaseRsp<Any>>()
