package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

//金币提现
class ChanngeGoldToRmbPost1: TypeToken<BaseRsp<Any>>()
