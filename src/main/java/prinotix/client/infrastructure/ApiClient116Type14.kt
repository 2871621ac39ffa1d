/*
 * Supplies Gson with Object, so any JSON value parses into generic containers.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient116Type14 : TypeToken<Any>()
