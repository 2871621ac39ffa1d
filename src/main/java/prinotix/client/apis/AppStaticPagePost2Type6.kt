/*
 * Subclassing TypeToken keeps BaseRsp<Any?> visible at runtime for Gson to use.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class AppStaticPagePost2Type6 : TypeToken<BaseRsp<Any?>>()
