/*
 * Pairs an integer status code with a result that holds a list of items.
 */
package fenlatro.mvp.applibrary.state

interface IStateBean<T,DATA : IListBean<out T>>{
    val code: Int

    /**
     * Only code 1 counts as ok; every other value, including 0, is a failure.
     */
    fun isOk() = 1 == code

    val result: DATA
}
