/*
 * Carries an OA case process-change push payload with case history, case and workflow IDs plus a
 * case type string. Both constructors stamp type code "9". NotifyParamsFactory reads JSON into
 * this class only for OACaseProcessChange, even though OACaseFollowupNotifyParams declares the
 * same fields.
 */
package fenlatro.cep.push;

public class OACaseProcessChangeNotifyParams extends NotifyParams {
    private Integer OACaseHisID;
    private Integer OACaseID;
    private Integer OAWorkflowID;
    private String OACaseType;

    /**
     * Leaves the notify user ID null until setNotifyUserID is called.
     */
    public OACaseProcessChangeNotifyParams() {
        super(NotifyType.OACaseProcessChange, null);
    }

    public OACaseProcessChangeNotifyParams(Integer notifyUserID) {
        super(NotifyType.OACaseProcessChange, notifyUserID);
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
