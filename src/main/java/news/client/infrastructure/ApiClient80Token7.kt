/*
 * A named TypeToken for Any, usable wherever Gson expects a Type.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient80Token7 : TypeToken<Any>()
