/*
 * Models one filter option that can hold child options in filters, forming a tree. isChecked
 * starts false.
 */
package fenlatro.cep.entity

import java.util.ArrayList

import fenlatro.cep.entity.base.EntityBase

class FilterItemInfo : EntityBase() {

    var text: String?=null
    var value: String?=null
    var filters: ArrayList<FilterItemInfo>?=null
    var isChecked: Boolean = false
    var tag: Any? = null
}
