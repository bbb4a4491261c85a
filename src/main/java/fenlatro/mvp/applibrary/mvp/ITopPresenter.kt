package fenlatro.mvp.applibrary.mvp

/**
 * 所有Presenter的顶层接口
 */
interface ITopPresenter
