/*
 * Records Any as the TypeToken argument; Kotlin private limits use to this file.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

private class ApiClient361Type16 : TypeToken<Any>() {}
