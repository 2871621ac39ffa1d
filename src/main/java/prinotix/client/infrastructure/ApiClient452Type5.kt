/*
 * Any as a Gson TypeToken, so values stay in generic JSON form.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient452Type5: TypeToken<Any>()
