/*
 * Names a Gson type token for an arbitrary nullable value.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

internal typealias ApiClient81Token2 = TypeToken<Any?>
