/*
 * Gson TypeToken for Any, kept at runtime through subclassing.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientTypeToken4: TypeToken<Any>(){

}
