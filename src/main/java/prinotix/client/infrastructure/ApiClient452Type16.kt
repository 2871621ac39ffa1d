/*
 * TypeToken subclass for Any, which Gson maps to its generic JSON structures.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient452Type16: TypeToken<Any>()
