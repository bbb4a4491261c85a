/*
 * Extends CmmChatFriend and adds no fields or behaviour of its own.
 */
package fenlatro.cep.entity

class CmmChatFriendVirtual : CmmChatFriend() {



}
