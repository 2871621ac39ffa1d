package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

/**
 * An expression of type T
 **/
class ApiClient110Type14<T> :
    TypeToken<T?>()
