/*
 * Declares a file-private generic class extending Gson's TypeToken over its parameter T.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

private class ReifiedToken270_14<T> : TypeToken<T>() {
													}
