/*
 * Gson type token for BaseRsp with an untyped, nullable payload.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

public class ActivitiesApiDoubleOpenBoxPost3Token9 : TypeToken<BaseRsp<Any?>>()
