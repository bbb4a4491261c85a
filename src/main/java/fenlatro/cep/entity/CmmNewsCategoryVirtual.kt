/*
 * Holds one news category of a community with sort order and audit fields, plus a selection flag.
 */
package fenlatro.cep.entity

import java.util.Date
import fenlatro.cep.entity.base.EntityBase

class CmmNewsCategoryVirtual : EntityBase() {
    var sysID: Int? =null
    var categoryName: String? =null
    var communityID: Int? =null
    var sortOrder: Int? = null
    var createdBy: Int? =null
    var createdTime: Date? =null
    var updatedBy: Int? =null
    var updatedTime: Date? =null

    /**
     * Unlike every other field here it is non-null and starts false.
     */
    var isChecked: Boolean =false
}
