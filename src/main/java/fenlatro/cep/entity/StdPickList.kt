/*
 * Represents one pick-list entry: category, parent link, display name, key item, nine free text
 * slots, management level, deletion marker and audit fields, all nullable. The class is open so
 * StdPickListVirtual can add selection state.
 */
package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

open class StdPickList : EntityBase() {

    var sysID: Int? = null
    var category: String? = null
    var parentID: Int? = null
    var displayName: String? = null
    var keyItem: String? = null
    var item1: String? = null
    var item2: String? = null
    var item3: String? = null
    var item4: String? = null
    var item5: String? = null
    var item6: String? = null
    var item7: String? = null
    var item8: String? = null
    var item9: String? = null
    var managementLevel: Int? = null
    /**
     * Stored as a nullable Int, not a Boolean.
     */
    var deleted: Int? = null
    var createdBy: Int? = null
    var createdTime: Date? = null
    var updatedBy: Int? = null
    var updatedTime: Date? = null
}
