/*
 * Gson type token capturing Any, read reflectively from this subclass's generic supertype.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient440 : TypeToken<Any>()
