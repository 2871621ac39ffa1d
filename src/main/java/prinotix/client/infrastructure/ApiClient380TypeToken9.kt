/*
 * Gson TypeToken subclass; its captured type is plain Any, i.e. Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient380TypeToken9 : TypeToken<Any>()
