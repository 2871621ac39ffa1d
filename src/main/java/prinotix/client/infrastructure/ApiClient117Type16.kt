/*
 * Wraps Any in a Gson TypeToken subclass; Gson resolves the argument to Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

private class ApiClient117Type16 : TypeToken<Any>()
