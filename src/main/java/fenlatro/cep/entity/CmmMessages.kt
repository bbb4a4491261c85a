/*
 * Holds one community message as nullable properties: sender and recipient IDs, subject, content,
 * effective, ineffective and publish times, status and audit fields; it is open so
 * CmmMessagesVirtual can extend it.
 */
package fenlatro.cep.entity

import java.util.Date
import fenlatro.cep.entity.base.EntityBase

open class CmmMessages: EntityBase() {
    var sysID: Int? = null
    var communityMessageType: Int? = null
    var fromID: Int? = null
    var toID: Int? = null
    var subject: String? = null
    var content: String? = null
    var effectiveTime: Date? = null
    var ineffectiveTime: Date? = null
    var publishTime: Date? = null
    var publisher: Int? = null
    var status: Int? = null
    var createdBy: Int? = null
    var createdTime: Date? = null
    var updatedBy: Int? = null
    var updatedTime: Date? = null
}
