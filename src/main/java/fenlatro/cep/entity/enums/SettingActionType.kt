package fenlatro.cep.entity.enums

//"动作类型"
enum class SettingActionType(val value: Int)
{
    /**
     * Codes are 2 and 21, not contiguous, and there is no Undefined entry for 0.
     */
    Update(2),
//    更改
    Clear(21),
//    清空
}
