package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

/**
 * Open so StdPickListVirtual can add a checked flag. Deleted is an Int, not a Boolean.
 */
open class StdPickList : EntityBase() {

    var sysID: Int? = null
    var Category: String? = null
    var ParentID: Int? = null
    var DisplayName: String? = null
    var KeyItem: String? = null
    var Item1: String? = null
    var Item2: String? = null
    var Item3: String? = null
    var Item4: String? = null
    var Item5: String? = null
    var Item6: String? = null
    var Item7: String? = null
    var Item8: String? = null
    var Item9: String? = null
    var ManagementLevel: Int? = null
    var Deleted: Int? = null
    var CreatedBy: Int? = null
    var CreatedTime: Date? = null
    var UpdatedBy: Int? = null
    var UpdatedTime: Date? = null
}
