/*
 * Subclassing TypeToken keeps the full BaseRsp<*> type at runtime for Gson.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class WelcomeAwardPostType1 : TypeToken<BaseRsp<*>>() {}
