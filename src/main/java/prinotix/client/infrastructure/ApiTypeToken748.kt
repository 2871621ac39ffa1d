/*
 * A TypeToken subclass that captures Any as its Gson type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiTypeToken748 : TypeToken<Any>()
