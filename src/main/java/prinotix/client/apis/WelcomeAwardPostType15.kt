/*
 * Keeps the BaseRsp<*> type argument at runtime for Gson through subclassing.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class WelcomeAwardPostType15 : TypeToken<BaseRsp<*>>() {}
