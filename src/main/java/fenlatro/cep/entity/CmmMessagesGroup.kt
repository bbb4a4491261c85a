/*
 * An empty open EntityBase subclass that CmmMessagesGroupVirtual extends with its fields.
 */
package fenlatro.cep.entity

import fenlatro.cep.entity.base.EntityBase

open class CmmMessagesGroup:EntityBase(){

}
