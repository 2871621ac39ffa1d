/*
 * Subclassing TypeToken records BaseRsp<Any>, type argument included, for Gson to read.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

private class ApiClientTypeToken9 : TypeToken<BaseRsp<Any>>() {
}
