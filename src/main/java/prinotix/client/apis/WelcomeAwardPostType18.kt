/*
 * Keeps the BaseRsp<Any> type argument for Gson through its TypeToken superclass.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class WelcomeAwardPostType18 : TypeToken<BaseRsp<Any>>() {}
