package fenlatro.cep.entity.enums

/**
 * Int codes leave gaps (26, 27, 29 to 34, 36 to 40 unused), so from Messages onward ordinal
 * differs from value. Look up entries by value, and give a new entry a value unused here.
 */
enum class FileCategory(val value: Int)
{
    Undefined(0),				//	"无"

    Temp(1),					//	"临时文件"
    Common(2),					//	"公共文件"
    UserPortrait(3),				//	"用户头像"
    Summernote(4),				//	"笔记"
    Carousel(5),				//	"轮播"
    Course(6),					//	"课程"
    Chapter(7),					//	"课件"
    LiveVideo(8),				//	"直播回放"
    DocumentAssist(9),			//	"教辅资料"
    ChapterSource(10),				//	"课件来源"
    ChapterNews(11),				//	"新闻内容"
    CmmPolicyDocuments(12),		//	"政策文献"
    Articles(13),					//	"文章库"

    OAFileCirculation(14),			//	"OA文件流转"
    OABorrowing(15),				//	"OA资料借阅"
    EmailAttachment(16),				//	"电子邮件"
    OADocumentApproval(17),			//	"OA公文审批"
    Invoice(18),					//	"OA发票审批"
    OATravelExpenses(19),				//	"OA差旅费用"
    OADrawMoney(20),				//	"OA提取现金"
    OAPersonalPurchases(21),			//	"OA个人采购"
    OAOfficialReception(22),			//	"OA公务接待"
    OAWorkOvertime(23),				//	"OA加班申请"

    DocumentPhoto(24),				//	"证件照片"
    LearningCertificate(25),			//	"学习证明"
    Messages(28),					//	"留言"
    QuestionAnswerAttachment(35),			//	"问题与回复附件"
    MessageAttachments(41),				//	"消息附件"
    CmmChatGroup(42),				// 群聊信息图片
    CmmChatPrivater(43),				// 私信信息图片
}
