/*
 * Captures Any as a reflective Type through a Gson TypeToken subclass.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient382TypeToken11 : TypeToken<Any>()
