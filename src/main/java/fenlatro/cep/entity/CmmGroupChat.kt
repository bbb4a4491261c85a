/*
 * Declares an empty open chat entity; its fields are added by the subclass CmmGroupChatVirtual.
 */
package fenlatro.cep.entity

import fenlatro.cep.entity.base.EntityBase

open class CmmGroupChat : EntityBase() {

}
