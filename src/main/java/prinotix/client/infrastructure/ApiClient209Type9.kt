/*
 * Subclassing TypeToken lets Gson read the Any type at runtime.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient209Type9 : TypeToken<Any>()
