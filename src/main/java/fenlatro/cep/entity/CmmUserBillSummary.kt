/*
 * Carries a user's total expenditure and total refund amounts, both stored as Strings.
 */
package fenlatro.cep.entity

import fenlatro.cep.entity.base.EntityBase

class CmmUserBillSummary : EntityBase() {

    var totalExpenditureAmount : String? = null
    var totalRefundAmount : String? = null
}
