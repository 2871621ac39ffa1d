/*
 * Captures plain Any as a Gson TypeToken, with no BaseRsp wrapper.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientCallType3 : TypeToken<Any>()
