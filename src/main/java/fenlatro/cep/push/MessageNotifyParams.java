/*
 * Carries a message push payload holding a single message ID; both constructors stamp the Message
 * type code, stored as "1".
 */
package fenlatro.cep.push;

public class MessageNotifyParams extends NotifyParams {
    private Integer MessageID;

    public MessageNotifyParams() {
        super(NotifyType.Message, null);
    }

    public MessageNotifyParams(Integer notifyUserID) {
        super(NotifyType.Message, notifyUserID);
    }

    public Integer getMessageID() {
        return MessageID;
    }

    public void setMessageID(Integer messageID) {
        MessageID = messageID;
    }
}
