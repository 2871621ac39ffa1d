/*
 * Subclassing TypeToken lets Gson read the nullable Any type at runtime.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class AnyTypeToken5 : TypeToken<Any?>()
