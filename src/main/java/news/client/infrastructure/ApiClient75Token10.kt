/*
 * Records BaseRsp<Any>, type argument included, as a reflectable Gson TypeToken type.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken
import news.client.models.BaseRsp

class ApiClient75Token10 : TypeToken<BaseRsp<Any>>()
