/*
 * Carries the class-reminder push payload: user type, semester ID, and the school date with class
 * start and end as strings. Both constructors stamp the ClassReminder type code, and
 * NotifyParamsFactory reads JSON into this class when the type is ClassReminder.
 */
package fenlatro.cep.push;

public class ClassReminderNotifyParams extends NotifyParams {
    private String UserType;
    private Integer SemesterID;
    private String SchoolDate;
    private String ClassStart;
    private String ClassEnd;

    /**
     * The no-argument form leaves the notify user ID null, but the base constructor still sets the
     * type code "4".
     */
    public ClassReminderNotifyParams(){
        super(NotifyType.ClassReminder, null);
    }
    public ClassReminderNotifyParams(Integer notifyUserID) {
        super(NotifyType.ClassReminder, notifyUserID);
    }
    public String getUserType() {
        return UserType;
    }
    public void setUserType(String userType) {
        UserType = userType;
    }

    public Integer getSemesterID() {
        return SemesterID;
    }
    public void setSemesterID(Integer semesterID) {
        SemesterID = semesterID;
    }

    public String getSchoolDate() {
        return SchoolDate;
    }
    public void setSchoolDate(String schoolDate) {
        SchoolDate = schoolDate;
    }

    public String getClassStart() {
        return ClassStart;
    }
    public void setClassStart(String classStart) {
        ClassStart = classStart;
    }

    public String getClassEnd() {
        return ClassEnd;
    }
    public void setClassEnd(String classEnd) {
        ClassEnd = classEnd;
    }



}
