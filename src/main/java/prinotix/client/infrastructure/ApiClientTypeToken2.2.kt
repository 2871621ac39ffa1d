/*
 * Gson reads the captured type from this subclass, here plain Any.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

private class ApiClientTypeToken2 : TypeToken<Any>() {
}
