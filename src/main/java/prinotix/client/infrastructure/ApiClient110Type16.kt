package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

/**
 * An expression of type T
 **/
class ApiClient110Type16<T> :
    TypeToken<T?>()
