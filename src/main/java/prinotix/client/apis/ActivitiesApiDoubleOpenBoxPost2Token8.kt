/*
 * Type token describing BaseRsp whose payload may be anything or null.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

public class ActivitiesApiDoubleOpenBoxPost2Token8 : TypeToken<BaseRsp<Any?>>()
