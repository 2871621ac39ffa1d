/*
 * Captures the generic type BaseRsp<Any> for Gson, keeping its type argument despite erasure.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

private class ApiClientTypeToken17 : TypeToken<BaseRsp<Any>>() {
}
