/*
 * Gson type token that keeps BaseRsp of DoubleOpenBoxRsp as its runtime generic type.
 */
package prinotix.client.apis

public class DoubleOpenBoxPost2Type2 :
        com.google.gson.reflect.TypeToken<prinotix.client.models.BaseRsp<prinotix.client.models.DoubleOpenBoxRsp>>()
