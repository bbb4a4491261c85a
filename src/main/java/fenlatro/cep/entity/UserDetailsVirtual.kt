package fenlatro.cep.entity

import fenlatro.cep.entity.base.EntityBase

/**
 * 功能描述：用户详细信息虚拟实体
 */
open class UserDetailsVirtual : EntityBase(){
    /**
     * 功能描述：用户基本信息实体
     */
     var stdUsers: StdUsers? = null

    /**
     * 功能描述：（关联的）用户类型
     */
    var userType: Int? = null
}
