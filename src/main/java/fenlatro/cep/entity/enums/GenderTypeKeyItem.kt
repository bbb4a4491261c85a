package fenlatro.cep.entity.enums

/**
 * String codes; Undefined "0" covers an unset gender.
 */
enum class GenderTypeKeyItem(val value: String)
{
    Undefined("0"),
//    "无"
    Boy("1"),
//    "男"
    Girl("2"),
//    "女"
}
