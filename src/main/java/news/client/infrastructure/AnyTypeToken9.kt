package news.client.infrastructure

import com.google.gson.reflect.TypeToken

/**
 * any泛型
 */
class AnyTypeToken9 : TypeToken<Any?>()
