/*
 * Maps each server result code to a named constant; an enum's value is the integer the server
 * sends, from -1 for no permission through 9 for a required password change.
 */
package fenlatro.mvp.applibrary.http.constant

enum class HttpMessageCode(val value: Int)
{
    /**
     * 没有操作权限
     */
    NoPermissions(-1),

    /**
     * 未定义
     */
    Undefined(0),

    /**
     * 操作成功
     */
    Success(1),

    /**
     * 操作失败
     */
    Fail(2),

    /**
     * 未知错误
     */
    Unknown(3),

    /**
     * 用户已锁定
     */
    UserIsLocked(4),

    /**
     * 密码错误
     */
    PasswordError(5),

    /**
     * 不存在此用户
     */
    NoThisUser(6),

    /**
     * 原始密码错误
     */
    OldPasswordError(7),

    /**
     * 未激活账号
     */
    Unactivated(8),

    /**
     * 请修改密码
     */
    NeedUpdatePassword(9)
}
