/*
 * TypeToken subclass whose captured type argument is plain Any for Gson.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiTypeToken746 : TypeToken<Any>()
