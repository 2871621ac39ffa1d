/*
 * Captures Any in a Gson TypeToken, so parsing yields Gson's generic structures.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class RawTypeTokenFourth : TypeToken<Any>() {}
