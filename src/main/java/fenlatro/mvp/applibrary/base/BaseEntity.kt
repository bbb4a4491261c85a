package fenlatro.mvp.applibrary.base

import java.io.Serializable

/**
 * @desc ：实体基类
 */

abstract class BaseEntity :Serializable{

}
