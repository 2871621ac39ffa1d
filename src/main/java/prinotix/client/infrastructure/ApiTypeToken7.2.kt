/*
 * An Any? token makes Gson read JSON without binding it to models.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiTypeToken7 : TypeToken<Any?>()
