/*
 * Gson TypeToken subclass over Any, which has no generic parameters to preserve.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient84Type16: TypeToken<Any>() {
}
