/*
 * Gson type token whose captured type argument is the class parameter R.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientFallbackType8<R>: TypeToken<R>()
