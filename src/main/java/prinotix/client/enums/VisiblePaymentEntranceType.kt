package prinotix.client.enums

/**
 * 可见性支付入口类型
 */
enum class VisiblePaymentEntranceType (val value: String){

      /**
       * 支付宝
       */
      AliPay("AliPay"),

      /**
       * 微信
       */
      WechatPay("WechatPay")
}
