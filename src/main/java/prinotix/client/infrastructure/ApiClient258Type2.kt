/*
 * Gson type token for Any?, giving Gson no model class, only untyped JSON values.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient258Type2: TypeToken<Any?>()
