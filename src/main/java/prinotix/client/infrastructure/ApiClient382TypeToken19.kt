/*
 * Gson TypeToken subclass; reflection on its supertype yields Any (Object).
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient382TypeToken19 : TypeToken<Any>()
