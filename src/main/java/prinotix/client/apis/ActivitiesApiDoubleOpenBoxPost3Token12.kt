/*
 * Subclassing TypeToken keeps BaseRsp<DoubleOpenBoxRsp> generics visible to Gson at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.DoubleOpenBoxRsp

import com.google.gson.reflect.TypeToken

public class ActivitiesApiDoubleOpenBoxPost3Token12 : TypeToken<BaseRsp<DoubleOpenBoxRsp>>()
