package fenlatro.cep.entity.enums

// "观看模式"
enum class LiveWatchingMode (val v : Int)
{
    /**
     * No zero entry: v runs 1 to 3, so 0 maps to no mode.
     */
    Live(1),		//	"直播"
    LiveFake(2),	//	"假直播"
    LivePlayBack(3),				//	"直播回放"
}
