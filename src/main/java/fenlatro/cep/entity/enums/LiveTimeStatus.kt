package fenlatro.cep.entity.enums

// 直播的时间状态
enum class LiveTimeStatus (val v : Int)
{
    /**
     * No zero entry: v runs 1 to 3, so an unset 0 matches no status.
     */
    Started(1),		//	"已开始"
    NotStart(2),	//	"未开始"
    Finished(3),	//	"已结束"
}
