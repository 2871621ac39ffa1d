/*
 * TypeToken subclass; getType returns the captured Any type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient473: TypeToken<Any>() {}
