/*
 * Gson TypeToken subclass that captures Any, so its type resolves to Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

open class SuccessResultTypeAlt:TypeToken<Any>()
