/*
 * Holds a parsed QR-code result: page parameters, a numeric page type and a token. Gson maps each
 * field from JSON, and all three are settable only inside the class.
 */
package fenlatro.cep.entity.extra

import com.google.gson.annotations.SerializedName
import fenlatro.cep.entity.base.EntityBase

class AnalyzeQRCodeExtraContent : EntityBase() {

    /**
     * 活动参数
     */
    @SerializedName("QRCodePageParams") var qrCodePageParams: QRCodePageParams? = null
        private set

    /**
     * 动画类型（1：问卷；2：签到；3：直播）
     */
    @SerializedName("QRCodePageType") var qrCodePageType: Int? = null
        private set

    /**
     * 令牌
     */
    var token: String? = null
        private set
}
