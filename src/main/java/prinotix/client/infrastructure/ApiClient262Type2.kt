/*
 * Captures Any? for Gson through a TypeToken subclass; Java sees Object there.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

private class ApiClient262Type2 : TypeToken<Any?>()
