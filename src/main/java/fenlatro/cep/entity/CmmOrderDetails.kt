/*
 * An empty open EntityBase subclass that CmmOrderDetailsVirtual extends.
 */
package fenlatro.cep.entity

import fenlatro.cep.entity.base.EntityBase

open class CmmOrderDetails : EntityBase() {

}
