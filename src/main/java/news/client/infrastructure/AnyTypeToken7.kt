package news.client.infrastructure

import com.google.gson.reflect.TypeToken

/**
 * any泛型
 */
class AnyTypeToken7 : TypeToken<Any?>()
