/*
 * Captures Any via Gson's TypeToken, which reads it from the superclass signature.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

private class ApiClient117Type2 : TypeToken<Any>()
