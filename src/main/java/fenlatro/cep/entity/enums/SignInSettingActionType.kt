package fenlatro.cep.entity.enums

//"动作类型"
enum class SignInSettingActionType(val value: Int)
{
    /**
     * Codes skip 2, 5 and 6, so match on value, not ordinal.
     */
    Undefined(0),
//    无
    SignIn(1),
//    报到
    Duration(3),
//    学时时长
    DurationPlayback(4),
//    学时时长（回放）
    Banned(7),
//    禁用
}
