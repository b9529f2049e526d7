/*
 * Holds the filter state for a search over a QuestionHistory: query text, a begin/end range, a
 * reason, a subject, a school year, a term and a public flag. It turns that state into a request
 * URL, a hand-built JSON body and a one-line summary for display. Year and term options are not
 * kept on their own. getYearList and getTremsList rebuild them from the attached history for the
 * current subject on every call, so setQuestionHistory and setSubject must run before clear,
 * getShowStr or getJson can give year or term output. Display names become server ids through
 * getSubjectKey and getReasonKey, and the object travels between components as a Parcelable.
 */
package com.brareno.dingsail.mvp.modal;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.brareno.dingsail.App;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.util.$;

import java.util.ArrayList;
import java.util.List;

public class FilterResult implements Parcelable {
    private String query;
    private String url;
    private String begin;
    private String end;
    /**
     * Stores the reason's display name, not its id; the id sent to the server is looked up in
     * reasonList each time it is needed.
     */
    private String reason;

    /**
     * Decides whether the year and term filters take part at all in getShowStr and getJson, and is
     * sent as 1 or 0.
     */
    private boolean isPublic=false;

    /**
     * Subject, year and term hold display values as returned by Subject.getValue, not keys; every
     * lookup matches them by exact string equality.
     */
    private String subject;
    private String year;
    private String trem;

    /**
     * Cached option lists: subjects is set from outside, while years and trems are replaced by
     * each getYearList and getTremsList call and stay null until the first one runs.
     */
    private List<Subject> subjects=null;
    private List<Subject> years=null;
    private List<Subject> trems=null;

    /**
     * After the no-argument constructor or setReasonList, index 0 is the synthetic 全选 entry with
     * id -1; a copy read from a parcel keeps whatever list was written.
     */
    private List<Reason> reasonList=new ArrayList<>();


    private QuestionHistory questionHistory;

    public FilterResult() {
        subjects=new ArrayList<>();
        reasonList=new ArrayList<>();
        // Seeds the 全选 entry so the reason list of a new filter is not empty before any reasons
        // are set.
        reasonList.add(new Reason(-1, "全选",true));
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    protected FilterResult(Parcel in) {
        query = in.readString();
        url = in.readString();
        begin = in.readString();
        end = in.readString();
        reason = in.readString();
        year = in.readString();
        trem = in.readString();
        isPublic = in.readByte() != 0;
        subject = in.readString();
        questionHistory = in.readParcelable(QuestionHistory.class.getClassLoader());
        // createTypedArrayList returns null for a list that was written as null, which is why
        // getSubjects creates a list when the field is null.
        subjects = in.createTypedArrayList(Subject.CREATOR);
        years = in.createTypedArrayList(Subject.CREATOR);
        trems = in.createTypedArrayList(Subject.CREATOR);
        reasonList = in.createTypedArrayList(Reason.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(query);
        dest.writeString(url);
        dest.writeString(begin);
        dest.writeString(end);
        dest.writeString(reason);
        dest.writeString(year);
        dest.writeString(trem);
        dest.writeByte((byte) (isPublic ? 1 : 0));
        dest.writeString(subject);
        dest.writeParcelable(questionHistory, flags);
        dest.writeTypedList(subjects);
        dest.writeTypedList(years);
        dest.writeTypedList(trems);
        dest.writeTypedList(reasonList);

    }



    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FilterResult> CREATOR = new Creator<FilterResult>() {
        @Override
        public FilterResult createFromParcel(Parcel in) {
            return new FilterResult(in);
        }

        @Override
        public FilterResult[] newArray(int size) {
            return new FilterResult[size];
        }
    };

    /**
     * Empties query and dates, sets the reason to 全选 so no reasonId is sent, and sets year and
     * term to the first option for the current subject; the public flag and subject stay as they
     * are. The option lists are rebuilt here, so with no history or no matching subject get(0)
     * throws IndexOutOfBoundsException.
     */
    public void clear(){
        setQuery("");
        setBegin("");
        setEnd("");
        setYear(getYearList().get(0).getValue());
        setTrem(getTremsList().get(0).getValue());
        setReason("全选");
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Appends query parameters to the stored base URL: token and API version from UserManager, a
     * fixed AppType of 22, the app version, the current time in milliseconds, the subject key and
     * isPublic as 1 or 0. The l parameter follows the clock, so calls made in different
     * milliseconds return different strings. When the subject has no match in subjects,
     * concatenation writes the text null as subjectId.
     */
    public String getUrl() {
        String urlStr=this.url+
                "?token="+UserManager.getInstance().getToken()
                +"&ApiVersion="+UserManager.getInstance().getApiVersion()+
                "&AppType=22"+
                "&AppVersion="+ App.getVersionName()+
                "&l="+ System.currentTimeMillis()+
                "&subjectId="+getSubjectKey(getSubject(),getSubjects())+
                "&isPublic="+(isPublic()?"1":"0");

        return urlStr;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public QuestionHistory getQuestionHistory() {
        return questionHistory;
    }

    public void setQuestionHistory(QuestionHistory questionHistory) {
        this.questionHistory = questionHistory;
    }


    /**
     * Starts a new list, then appends the middle-school years of each QuestionResult whose subject
     * name equals the current subject. It returns an empty list when no history is attached, and
     * the returned list is the same object now stored in years.
     */
    public List<Subject> getYearList() {
        years=new ArrayList<>();
        if(getQuestionHistory()!=null){
            for (QuestionResult result:getQuestionHistory().getResult()){
                if(result.getSubjectName().equals(getSubject())){
                    years.addAll(result.getMiddleSchoolYears());
                }
            }
        }
        return years;
    }
    /**
     * Same rebuild as getYearList, but it takes high-school or middle-school terms depending on
     * whether the current user isHigh, so the result depends on the logged-in user as well as on
     * the subject.
     */
    public List<Subject> getTremsList() {
        trems=new ArrayList<>();
        if(getQuestionHistory()!=null){
            for (QuestionResult result:getQuestionHistory().getResult()){
                if(result.getSubjectName().equals(getSubject())){
                    if (UserManager.getInstance().getUser().isHigh()){
                        trems.addAll(result.getHighSchoolTerms());
                    }else {
                        trems.addAll(result.getMiddleSchoolTerms());
                    }
                }
            }
        }
        return trems;
    }

    public String getBegin() {
        return begin;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setPublic(boolean aPublic) {
        isPublic = aPublic;
    }

    public String getSubject() {
        return subject;
    }

    /**
     * Refreshes the cached years and trems for the new subject; the return values are dropped
     * because both methods store their result in the fields.
     */
    public void setSubject(String subject) {
        this.subject = subject;
        getYearList();
        getTremsList();
    }

    public void setSubjects(List<Subject> subjects) {
        this.subjects=subjects;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getTrem() {
        return trem;
    }

    public void setTrem(String trem) {
        this.trem = trem;
    }

    /**
     * Creates the list on first use because the parcel constructor can leave it null; the stored
     * list is returned, so additions by the caller persist.
     */
    public List<Subject> getSubjects() {
        if(subjects==null){
            subjects=new ArrayList<>();
        }
        return subjects;
    }

    /**
     * Maps options to their display values in the same order; the parameter hides the subjects
     * field.
     */
    public List<String> getListStr(List<Subject> subjects){
        List<String> list=new ArrayList<>();
        for (Subject subject:subjects){
            list.add(subject.getValue());
        }
        return list;
    }

    public List<Reason> getReasonList() {
        return reasonList;
    }

    /**
     * Clears the current list in place rather than replacing it, then puts the 全选 entry first and
     * appends the given reasons after it.
     */
    public void setReasonList(List<Reason> reasonList) {
        if(this.reasonList!=null) {
            this.reasonList.clear();
        }
        this.reasonList.add(new Reason(-1, "全选", true));
        this.reasonList.addAll(reasonList);
    }

    /**
     * Returns the index of the first option whose value equals s, or 0 when none matches, so an
     * unknown value selects the first option: with values [A, B], s = C gives 0 just like s = A.
     */
    public int getSubjectPosition(String s, List<Subject> subjects){
        for (int i=0;i<subjects.size();i++){
            if(subjects.get(i).getValue().equals(s)){
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns the key of the first option whose value equals s, or null when none matches; callers
     * test for that null with TextUtils.isEmpty to decide whether to emit a year or term.
     */
    public String getSubjectKey(String s, List<Subject> subjects){
        for (int i=0;i<subjects.size();i++){
            Subject subject=subjects.get(i);
            $.error("============","=====getSubjectKey========"+s+"====="+subject.toString());
            if(subject.getValue().equals(s)){
                return subject.getKey();
            }
        }
        return null;
    }

    /**
     * Returns -1 for the "全选" entry, for an unknown name and for a null s.
     */
    public int getReasonKey(String s, List<Reason> reasons){
        for (int i=0;i<reasons.size();i++){
            Reason reason=reasons.get(i);
            if(s!=null && s.equals(reason.getName())){
                return reason.getId();
            }
        }
        return -1;
    }

    @Override
    public String toString() {
        return "FilterResult{" +
                "query='" + query + '\'' +
                ", url='" + url + '\'' +
                ", begin='" + begin + '\'' +
                ", end='" + end + '\'' +
                ", reason='" + reason + '\'' +
                ", isPublic=" + isPublic +
                ", subjectId='" + getSubject() + '\'' +
                '}';
    }

    /**
     * Joins the parts with three spaces: the subject, then the reason unless it resolves to -1,
     * the year only for public filters of non-high-school users whose year resolves to a key, the
     * term for public filters whose term resolves, the date range with dashes turned into dots,
     * and the query. With begin 1-2 and end 3-4 the range reads 1.2-3.4; with only end 3-4 it
     * reads 3.4.
     */
    public String getShowStr(){
        StringBuffer stringBuffer=new StringBuffer();
        stringBuffer.append(getSubject());
        if(getReasonKey(getReason(),getReasonList())!=-1){// -1 is the "全选" entry
            stringBuffer.append("   "+getReason());
        }
        if(isPublic()){
            if(!UserManager.getInstance().getUser().isHigh()) {
                if (!TextUtils.isEmpty(getSubjectKey(getYear(), getYearList()))) {
                    stringBuffer.append("   " + getYear());
                }
            }
        }
        if(isPublic()) {
            if (!TextUtils.isEmpty(getSubjectKey(getTrem(), getTremsList()))) {
                stringBuffer.append("   " + getTrem());
            }
        }
        if(!TextUtils.isEmpty(getBegin())) {
            stringBuffer.append("   " + getBegin().replaceAll("-","."));
            if(!TextUtils.isEmpty(getEnd())) {
                stringBuffer.append("-" + getEnd().replaceAll("-","."));
            }
        }else{
            if(!TextUtils.isEmpty(getEnd())) {
                stringBuffer.append("   " + getEnd().replaceAll("-","."));
            }
        }

        if(!TextUtils.isEmpty(getQuery())) {
            stringBuffer.append("   " + getQuery());
        }

       return stringBuffer.toString();
    }

    /**
     * subjectId and isPublic are always written, both as quoted strings, so a subject with no key
     * becomes "null" inside quotes; the other fields appear only when set. termId and schoolYearId
     * follow the same public and high-school rules as getShowStr. For example, subject key 5 with
     * the filter not public and nothing else set gives {"subjectId":"5","isPublic":"0"}. Only the
     * query is escaped; begin and end are inserted unchanged.
     */
    public String getJson(){
        StringBuffer stringBuffer=new StringBuffer();
        stringBuffer.append("{\"subjectId\":\""+getSubjectKey(getSubject(),getSubjects())+
                "\"");
        stringBuffer.append(",\"isPublic\":\""+(isPublic()?1:0)+
                "\"");
        if(!TextUtils.isEmpty(getQuery())){
            // escape backslashes and quotes so the query stays inside its JSON string
            String escapedQuery=getQuery().replace("\\","\\\\").replace("\"","\\\"");
            stringBuffer.append(",\"query\":\""+escapedQuery+
                    "\"");
        }
        if(!TextUtils.isEmpty(getBegin())){
            stringBuffer.append(",\"begin\":\""+getBegin()+
                    "\"");
        }
        if(!TextUtils.isEmpty(getEnd())){
            stringBuffer.append(",\"end\":\""+getEnd()+
                    "\"");
        }
        if(isPublic()){
            // getTremsList runs twice here and rebuilds the list each time; both calls see the
            // same history and subject, so they yield the same key.
            if(!TextUtils.isEmpty(getSubjectKey(getTrem(),getTremsList()))){
                stringBuffer.append(",\"termId\":\""+getSubjectKey(getTrem(),getTremsList())+
                        "\"");
            }
        }
        if(isPublic()){
            if(!UserManager.getInstance().getUser().isHigh()) {
                if (!TextUtils.isEmpty(getSubjectKey(getYear(), getYearList()))) {
                    stringBuffer.append(",\"schoolYearId\":\"" + getSubjectKey(getYear(), getYearList()) +
                            "\"");
                }
            }
        }

        if(getReasonKey(getReason(),getReasonList())!=-1){
            stringBuffer.append(",\"reasonId\":\"" + getReasonKey(getReason(), getReasonList()) +
                    "\"");
        }

        stringBuffer.append("}");
        return stringBuffer.toString();
    }
}
