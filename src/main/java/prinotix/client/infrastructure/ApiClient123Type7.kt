/*
 * A Gson TypeToken whose generic Type argument is Any.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient123Type7 : TypeToken<Any>()
