/*
 * Holds a learning report parsed from JSON by Gson. It has dates, subject, scores, rates and
 * counts, plus a nested history report of the same type and lists of PointState, ReportState and
 * TestReport entries. Number-like values come in mixed forms: rightRate and allRightRate are
 * floats, while the score and old rate fields are strings. Some getters hand those strings through
 * $.fixFloatNumber before returning them. There are no setters, so every value comes from
 * deserialization.
 */
package com.brareno.dingsail.mvp.modal;

import com.brareno.util.$;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Report {
    @SerializedName("id")
    private int id;

    @SerializedName("beginDate")
    private String beginDate;
    @SerializedName("endDate")
    private String endDate;
    @SerializedName("subjectsName")
    private String subject;
    @SerializedName("type")
    private int type;

    @SerializedName("remark")
    private String remark;
    @SerializedName("standardInfo")
    private String standardInfo;

    @SerializedName("subjectsId")
    private int subjectId;
    @SerializedName("studentName")
    private String studentName;

    /**
     * The "firstScore" key fills oldScore, and "firstRightRate" below fills oldRightRate; both
     * stay strings.
     */
    @SerializedName("firstScore")
    private String oldScore;
    @SerializedName("score")
    private String score;

    /**
     * A float, unlike oldRightRate. getRightRateStr first turns it into text with String.valueOf,
     * so 0.5f becomes "0.5" before $.fixFloatNumber runs.
     */
    @SerializedName("rightRate")
    private float rightRate;
    @SerializedName("firstRightRate")
    private String oldRightRate;

    @SerializedName("allPointCount")
    private int pointCount;

    @SerializedName("historyReport")
    private String historyReportName;
    /**
     * The same Report type, so the payload may nest reports to any depth; it is null when the key
     * is absent.
     */
    @SerializedName("historyReportInfo")
    private Report historyReport;

    @SerializedName("pointTest")
    private String pointStateInfo;
    @SerializedName("pointTestStats")
    private List<PointState> pointStates;

    @SerializedName("reportTest")
    private String reportStateInfo;
    @SerializedName("reportTestStats")
    private List<ReportState> reportStates;

    /**
     * The per-report counts and the all* totals are separate fields; nothing here checks that
     * rightCount plus errorCount equals testCount.
     */
    @SerializedName("testCount")
    private int testCount;
    @SerializedName("rightCount")
    private int rightCount;
    @SerializedName("errorCount")
    private int errorCount;
    @SerializedName("allTestCount")
    private int allTestCount;
    @SerializedName("allRightCount")
    private int allRightCount;
    @SerializedName("allRightRate")
    private float allRightRate;
    
    @SerializedName("testReportStats")
    private List<TestReport> testReports;
    
    public Report() {
    }

    public int getId() {
        return id;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getSubject() {
        return subject;
    }

    public int getType() {
        return type;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public String getStudentName() {
        return studentName;
    }

    /**
     * Unlike remark and the other plain string getters, a null standardInfo comes back as "".
     */
    public String getStandardInfo() {
        return standardInfo == null ? "" : standardInfo;
    }

    public String getRemark() {
        return remark;
    }
    
    public String getOldRightRate() {
        return $.fixFloatNumber(oldRightRate);
    }

    public String getOldScore() {
        return $.fixFloatNumber(oldScore);
    }

    public String getRightRateStr() {
        return $.fixFloatNumber(String.valueOf(rightRate));
    }
    
    public float getRightRate() {
        return rightRate;
    }

    public String getScore() {
        return $.fixFloatNumber(score);
    }

    public int getPointCount() {
        return pointCount;
    }

    public String getHistoryReportName() {
        return historyReportName;
    }

    public Report getHistoryReport() {
        return historyReport;
    }

    public String getPointStateInfo() {
        return pointStateInfo;
    }

    /**
     * The lists are returned as parsed, and may be null when their keys are missing.
     */
    public List<PointState> getPointStates() {
        return pointStates;
    }

    public String getReportStateInfo() {
        return reportStateInfo;
    }

    public List<ReportState> getReportStates() {
        return reportStates;
    }

    public int getTestCount() {
        return testCount;
    }

    public int getRightCount() {
        return rightCount;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public List<TestReport> getTestReports() {
        return testReports;
    }

    public int getAllTestCount() {
        return allTestCount;
    }

    public int getAllRightCount() {
        return allRightCount;
    }

    public float getAllRightRate() {
        return allRightRate;
    }
}
