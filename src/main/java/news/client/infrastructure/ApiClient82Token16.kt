/*
 * Private TypeToken subclass that records nullable Any as its reflected type.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

private class ApiClient82Token16 : TypeToken<Any?>()
