/*
 * Captures the type Any as a Gson TypeToken subclass.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

private class ApiClient83TypeToken12 : TypeToken<Any>() {}
