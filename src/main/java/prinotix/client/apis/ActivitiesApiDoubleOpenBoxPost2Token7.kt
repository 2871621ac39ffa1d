/*
 * Subclassing TypeToken preserves BaseRsp<DoubleOpenBoxRsp> type arguments for Gson parsing.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.DoubleOpenBoxRsp

import com.google.gson.reflect.TypeToken

public class ActivitiesApiDoubleOpenBoxPost2Token7 : TypeToken<BaseRsp<DoubleOpenBoxRsp>>()
