/*
 * Subclasses TypeToken with Any?, exposing an Object type to Gson.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient451Token18 : TypeToken<Any?>() {}
