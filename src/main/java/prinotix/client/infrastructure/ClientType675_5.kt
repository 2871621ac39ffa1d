/*
 * Gson TypeToken subclass; its superclass type argument Any? is what Gson reads.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ClientType675_5 : TypeToken<Any?>()
