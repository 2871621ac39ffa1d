/*
 * Anonymous-style TypeToken subclass whose captured runtime type is plain Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiTypeToken621: TypeToken<Any>()
