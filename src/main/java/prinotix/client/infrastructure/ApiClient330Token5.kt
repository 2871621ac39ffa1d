/*
 * Captures Any as the target type when Gson reads or writes JSON.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient330Token5: TypeToken<Any>()
