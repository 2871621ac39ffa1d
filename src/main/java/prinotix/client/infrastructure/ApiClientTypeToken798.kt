/*
 * Subclass of TypeToken fixing its argument to Any for Gson.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientTypeToken798 : TypeToken<Any>()
