/*
 * Subclassing TypeToken keeps BaseRsp<CheckHuoDongRsp> as a full generic type, surviving erasure
 * for Gson.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.CheckHuoDongRsp

import com.google.gson.reflect.TypeToken

class CheckHuoDongPost3Token7 :
        TypeToken<BaseRsp<CheckHuoDongRsp>>()
