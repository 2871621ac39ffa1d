/*
 * Gson TypeToken over Any, whose captured type resolves to java.lang.Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class RawTypeTokenNinth : TypeToken<Any>() {}
