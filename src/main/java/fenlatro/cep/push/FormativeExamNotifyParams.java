/*
 * Carries a formative-exam push payload: the exam ID, the formative exam's own ID and the class
 * ID. Both constructors stamp type code "3", which matches the case NotifyParamsFactory maps to
 * this class.
 */
package fenlatro.cep.push;

public class FormativeExamNotifyParams extends NotifyParams {
    private Integer ExamID;
    private Integer FormativeExamID;
    private Integer ClassID;

    /**
     * Leaves the notify user ID null until it is set.
     */
    public FormativeExamNotifyParams(){
        super(NotifyType.FormativeExam, null);
    }
    public FormativeExamNotifyParams(Integer notifyUserID) {
        super(NotifyType.FormativeExam, notifyUserID);
    }

    public Integer getExamID() {
        return ExamID;
    }

    public void setExamID(Integer examID) {
        ExamID = examID;
    }

    public Integer getFormativeExamID() {
        return FormativeExamID;
    }

    public void setFormativeExamID(Integer formativeExamID) {
        FormativeExamID = formativeExamID;
    }


    public Integer getClassID() {
        return ClassID;
    }

    public void setClassID(Integer classID) {
        ClassID = classID;
    }
}
