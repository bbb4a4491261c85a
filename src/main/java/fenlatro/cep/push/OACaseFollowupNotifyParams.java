/*
 * Carries an OA case follow-up push payload: case history ID, case ID, workflow ID and a case type
 * string. Both constructors stamp type code "8". OACaseProcessChangeNotifyParams has the same
 * fields but code "9", so the type code, not the set of fields, tells the two apart.
 */
package fenlatro.cep.push;

public class OACaseFollowupNotifyParams extends NotifyParams {
    private Integer OACaseHisID;
    private Integer OACaseID;
    private Integer OAWorkflowID;
    private String OACaseType;

    /**
     * Leaves the notify user ID null.
     */
    public OACaseFollowupNotifyParams() {
        super(NotifyType.OACaseFollowup, null);
    }

    public OACaseFollowupNotifyParams(Integer notifyUserID) {
        super(NotifyType.OACaseFollowup, notifyUserID);
    }

    public Integer getOACaseHisID() {
        return OACaseHisID;
    }

    public void setOACaseHisID(Integer OACaseHisID) {
        this.OACaseHisID = OACaseHisID;
    }

    public Integer getOACaseID() {
        return OACaseID;
    }

    public void setOACaseID(Integer OACaseID) {
        this.OACaseID = OACaseID;
    }

    public Integer getOAWorkflowID() {
        return OAWorkflowID;
    }

    public void setOAWorkflowID(Integer OAWorkflowID) {
        this.OAWorkflowID = OAWorkflowID;
    }

    public String getOACaseType() {
        return OACaseType;
    }

    public void setOACaseType(String OACaseType) {
        this.OACaseType = OACaseType;
    }
}
