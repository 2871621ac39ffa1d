/*
 * Gson type token for Any?, so a timeout body parses without a model class.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class TimeoutBodyType: TypeToken<Any?>()
