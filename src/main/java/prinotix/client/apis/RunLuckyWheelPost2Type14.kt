/*
 * Gson TypeToken that captures BaseRsp holding a RunLuckyWheelRsp payload.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.RunLuckyWheelRsp
import com.google.gson.reflect.TypeToken

class RunLuckyWheelPost2Type14 : TypeToken<BaseRsp<RunLuckyWheelRsp>>()
