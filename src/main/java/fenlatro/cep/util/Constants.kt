/*
 * Holds string keys for the broadcast permission and its actions, adapter item view-type ids, and
 * a default date pattern and validity labels. The LEFT/RIGHT and HEAD/BODY pairs share the values
 * 1 and 2, so each pair belongs to a separate adapter.
 */
package fenlatro.cep.util

object Constants {

    const val PERMISSION_BROADCAST_RECEIVER = "fenlatro.cep.permission.RECEIVE_PERMISSION"
    const val BROADCAST_RECEIVER_ACTION_WX_LOGIN = "broadcast.receiver.action.wx.login"

    const val BROADCAST_RECEIVER_ACTION_WX_PAY = "broadcast.receiver.action.wx.PAY"
    const val BROADCAST_RECEIVER_ACTION_USER_LOGOUT = "broadcast.receiver.action.user.logout"

    const val ITEM_TYPE_LEFT = 1
    const val ITEM_TYPE_RIGHT = 2

    const val ITEM_TYPE_HEAD = 1
    const val ITEM_TYPE_BODY = 2
    const val DEF_DATE_FORMAT = "yyyy年MM月dd日 HH:mm"
    const val EFFECTIVE_TIME_DEF = "立即生效"
    const val INEFFECTIVE_TIME_DEF = "永久有效"

}
