/*
 * Keeps the full BaseRsp<Any> type available to Gson at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class WelcomeAwardPostType8 : TypeToken<BaseRsp<Any>>() {}
