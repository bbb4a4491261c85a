package fenlatro.cep.entity

class RegisterCmmCommunityUsersVirtual : CmmCommunityUsersVirtual() {

    var GenderPickListKeyItem: String? = null
    var IDTypePickListKeyItem: String? = null

    /**
     * A plain nullable String. Nothing in this class hashes or clears it.
     */
    var Password: String? = null

}
