package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.RunLuckyWheelRsp
import com.google.gson.reflect.TypeToken

/*幸运转盘*/

class RunLuckyWheelPost1:TypeToken<BaseRsp<RunLuckyWheelRsp>>()
