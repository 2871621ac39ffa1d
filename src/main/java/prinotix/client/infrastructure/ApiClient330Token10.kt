/*
 * Captures plain Any, so Gson reads the JSON into its default object shapes.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient330Token10: TypeToken<Any>()
