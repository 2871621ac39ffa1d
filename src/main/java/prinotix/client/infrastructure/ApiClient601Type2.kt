/*
 * TypeToken subclass giving Gson Any?, which erases to an Object Type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient601Type2 : TypeToken<Any?>()
