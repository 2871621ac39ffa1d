/*
 * Delivers a received response on the main thread. It calls callBack only when
 * responseBodyInterceptor accepts the url, code, body and response.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

class SuccessRunnable(
  private val url: String,
  private val responseCode: Int,
  private val responseBody: String,
  private val baseRsp: Any?,
  private val callBack: (Any?) -> Unit
) : Runnable {

  override fun run() {

    val go = ApiConfig.instance.responseBodyInterceptor(
      url,
      responseCode,
      responseBody,
      baseRsp as BaseRsp<*>
    )

    if (go) {
      callBack.invoke(baseRsp)
    }
  }
}
