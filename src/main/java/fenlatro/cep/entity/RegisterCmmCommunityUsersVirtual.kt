/*
 * Adds gender and ID-type key items and a password to a community-user record.
 */
package fenlatro.cep.entity

class RegisterCmmCommunityUsersVirtual : CmmCommunityUsersVirtual() {

    var genderPickListKeyItem: String? = null
    var iDTypePickListKeyItem: String? = null

    var password: String? = null

}
