package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.SignInRsp

import com.google.gson.reflect.TypeToken

/**
*
* 补卡接口使用的 Gson 类型
*/
class SupplementPost2Type11 : TypeToken<BaseRsp<SignInRsp>>()
