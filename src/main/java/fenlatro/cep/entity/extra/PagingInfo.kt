package fenlatro.cep.entity.extra

/**
 * 分页结果: content 为本页数据, totalCount 为本页条数, pageIndex 从1开始
 */
class PagingInfo<T> {
    var content: T? = null
    var totalCount: Int = 0
    var pageIndex: Int = 1
    var pageSize: Int = 20
}
