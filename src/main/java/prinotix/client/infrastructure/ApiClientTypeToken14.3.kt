/*
 * A token for Object, so Gson receives it as a captured type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientTypeToken14 : TypeToken<Any?>() {
}
