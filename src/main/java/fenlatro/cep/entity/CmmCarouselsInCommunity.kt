/*
 * Nullable, mutable fields for one carousel entry, covering its image, url, title, sortOrder, size
 * and created and updated audit values.
 */
package fenlatro.cep.entity

import java.util.Date

import fenlatro.cep.entity.base.EntityBase

/**
 * Declared open because Kotlin classes are final by default, and CmmCarouselsInCommunityVirtual
 * extends it.
 */
open class CmmCarouselsInCommunity
    :EntityBase(){
    var sysID: Int? = null
    var communityID: Int? = null
    var type: Int? = null
    var sourceID: Int? = null
    var active: Boolean? = null
    var imageFile: String? =null
    var sortOrder: Int? = null
    var url: String? =null
    var title: String? =null
    var size: Int? = null
    var createdBy: Int? = null
    var createdTime: Date? =null
    var updatedBy: Int? = null
    var updatedTime: Date? =null
}
