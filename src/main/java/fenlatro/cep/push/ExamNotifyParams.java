/*
 * Carries an exam push payload of exam and class IDs; both constructors set the Exam type code,
 * stored as "2".
 */
package fenlatro.cep.push;

public class ExamNotifyParams extends NotifyParams {
    private Integer ExamID;
    private Integer ClassID;
    /**
     * Leaves the notify user ID null.
     */
    public ExamNotifyParams(){
        super(NotifyType.Exam, null);
    }
    public ExamNotifyParams(Integer notifyUserID) {
        super(NotifyType.Exam, notifyUserID);
    }

    public Integer getExamID() {
        return ExamID;
    }

    public void setExamID(Integer examID) {
        ExamID = examID;
    }

    public Integer getClassID() {
        return ClassID;
    }

    public void setClassID(Integer classID) {
        ClassID = classID;
    }
}
