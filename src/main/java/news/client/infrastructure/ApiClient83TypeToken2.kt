/*
 * Captures the nullable type Any? as a Gson TypeToken subclass.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

private class ApiClient83TypeToken2 : TypeToken<Any?>() {}
