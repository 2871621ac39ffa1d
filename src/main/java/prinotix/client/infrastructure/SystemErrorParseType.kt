/*
 * Subclassing TypeToken lets Gson read the captured Any argument.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class SystemErrorParseType : TypeToken<Any>()
