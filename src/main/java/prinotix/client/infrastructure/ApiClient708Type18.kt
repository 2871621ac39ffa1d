/*
 * Gson type token that keeps BaseRsp<*> readable for Gson at runtime.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

private class ApiClient708Type18 : TypeToken<BaseRsp<*>>() {
}
