/*
 * Gson TypeToken subclass whose captured type is plain Any.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientTypeToken19: TypeToken<Any>(){
}
