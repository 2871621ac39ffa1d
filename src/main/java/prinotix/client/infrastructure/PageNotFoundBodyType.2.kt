/*
 * Gson type token over Any; ResponseCallback5 reads the 404 response back with it.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class PageNotFoundBodyType : TypeToken<Any>() {}
