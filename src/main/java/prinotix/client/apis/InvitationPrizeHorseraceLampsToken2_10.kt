/*
 * Gson TypeToken for BaseRsp with a wildcard payload, leaving its data type unspecified.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class InvitationPrizeHorseraceLampsToken2_10: TypeToken<BaseRsp<*>>(){

}
