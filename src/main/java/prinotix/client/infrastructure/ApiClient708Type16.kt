/*
 * Gson type token whose type argument BaseRsp<*> survives erasure.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

private class ApiClient708Type16 : TypeToken<BaseRsp<*>>() {
}
