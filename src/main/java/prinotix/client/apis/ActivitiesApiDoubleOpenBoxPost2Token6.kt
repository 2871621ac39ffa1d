/*
 * Gson type token for BaseRsp with an untyped, nullable payload.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

public class ActivitiesApiDoubleOpenBoxPost2Token6 : TypeToken<BaseRsp<Any?>>()
