/*
 * Gson TypeToken whose captured type argument is simply Any.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientTypeToken11: TypeToken<Any>(){
}
