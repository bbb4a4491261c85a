/*
 * Generic holder for one nullable user-info object of type T.
 */
package fenlatro.cep.entity

class UserSettingInfo<T> {
    var userInfo: T? = null
}
