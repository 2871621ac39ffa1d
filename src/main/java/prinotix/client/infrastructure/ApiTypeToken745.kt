/*
 * Subclassing TypeToken lets Gson capture the type argument, here plain Any.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiTypeToken745 : TypeToken<Any>()
