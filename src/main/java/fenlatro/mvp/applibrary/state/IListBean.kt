/*
 * Holds a read-only list of items, the payload type that a state bean carries.
 */
package fenlatro.mvp.applibrary.state

interface IListBean<T> {

    val list: List<T>

}
