/*
 * Any-typed Gson TypeToken; the type is read from the superclass declaration.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient75Token7 : TypeToken<Any>()
