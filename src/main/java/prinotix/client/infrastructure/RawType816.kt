package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

/**
 * 泛型辅助
 */
internal class RawType816 : TypeToken<Any>()
