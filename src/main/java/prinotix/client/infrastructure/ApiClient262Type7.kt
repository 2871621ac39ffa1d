/*
 * A Gson TypeToken for Any?, whose Java counterpart is plain Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

private class ApiClient262Type7 : TypeToken<Any?>()
