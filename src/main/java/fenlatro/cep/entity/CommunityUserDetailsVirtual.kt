/*
 * Adds a community-user record to the inherited user detail fields.
 */
package fenlatro.cep.entity

class CommunityUserDetailsVirtual : UserDetailsVirtual() {

    var cmmCommunityUsers : CmmCommunityUsersVirtual?=null

}
