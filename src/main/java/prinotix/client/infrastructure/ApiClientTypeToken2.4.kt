/*
 * Captures Any for Gson; the subclass keeps its type argument.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientTypeToken2: TypeToken<Any>(){

}
