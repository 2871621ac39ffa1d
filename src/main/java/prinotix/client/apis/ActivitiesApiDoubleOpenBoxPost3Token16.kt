/*
 * Type token that lets Gson rebuild BaseRsp<DoubleOpenBoxRsp> including its payload.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.DoubleOpenBoxRsp

import com.google.gson.reflect.TypeToken

public class ActivitiesApiDoubleOpenBoxPost3Token16 : TypeToken<BaseRsp<DoubleOpenBoxRsp>>()
