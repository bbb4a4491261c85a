/*
 * Serializable base for push payloads, holding the receiving user's ID, the notify type and a
 * context string. Each constructor funnels into the two-argument one, which stores the type as the
 * decimal text of NotifyType.value(), so Exam becomes "2".
 */
package fenlatro.cep.push;

import java.io.Serializable;

public abstract class NotifyParams implements Serializable {
    private Integer NotifyUserID;
    private String notifyType;
    private String NotifyContext;

    public NotifyParams() {
        this(NotifyType.Undefined, null);
    }

    public NotifyParams(Integer notifyUserID) {
        this(NotifyType.Undefined, notifyUserID);
    }

    public NotifyParams(NotifyType type, Integer notifyUserID) {
        NotifyUserID = notifyUserID;
        notifyType = String.valueOf(type.value());
    }

    public Integer getNotifyUserID() {
        return NotifyUserID;
    }

    public void setNotifyUserID(Integer notifyUserID) {
        NotifyUserID = notifyUserID;
    }

    public String getNotifyType() {
        return notifyType;
    }

    /**
     * Accepts any string, without checking it against the NotifyType codes.
     */
    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    public String getNotifyContext() {
        return NotifyContext;
    }

    public void setNotifyContext(String notifyContext) {
        NotifyContext = notifyContext;
    }
}
