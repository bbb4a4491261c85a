/*
 * Adds a payment mode name, a shopping cart ID and an aPPID to CmmPaymentAccount.
 */
package fenlatro.cep.entity

class CmmPaymentAccountVirtual: CmmPaymentAccount() {
    var paymentModeName: String?=null
    var shoppingCartID: Int?=null
    var aPPID: String?=null
}
