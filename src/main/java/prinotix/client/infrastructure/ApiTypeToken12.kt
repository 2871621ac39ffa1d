/*
 * A TypeToken of Any? lets Gson parse JSON without a fixed model.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiTypeToken12 : TypeToken<Any?>()
