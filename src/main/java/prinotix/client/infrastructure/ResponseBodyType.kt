/*
 * TypeToken subclass letting Gson capture plain Any as type argument.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ResponseBodyType : TypeToken<Any>()
