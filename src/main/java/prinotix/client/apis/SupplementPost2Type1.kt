package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

/**
*
* 补卡接口使用的 Gson 类型
*/
class SupplementPost2Type1 : TypeToken<BaseRsp<*>>()
