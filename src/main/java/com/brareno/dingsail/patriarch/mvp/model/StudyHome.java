/*
 * Holds the counts and boolean new-item flags for a study home summary. Most counts are strings
 * returned unchanged. classTimes is stored as an int and converted on read into a one-decimal
 * string by getClassTimes. testQueCount and testQueErrCount remain ints.
 */
package com.brareno.dingsail.patriarch.mvp.model;

import java.math.BigDecimal;

public class StudyHome {

	/**
	 * Every flag is false until its setter changes it.
	 */
	private boolean classNew;
	private boolean pointNew;
	private boolean classQueNew;
	private boolean videoNew;
	private boolean testQueNew;
	private boolean studyAiNew;
	private boolean scoreNew;
	private boolean testNew;

	private String id;
	private String studentId;
	/**
	 * String counts pass through as given, so an unset count comes back as null rather than 0.
	 */
	private String classCount;
	/**
	 * Raw int total. getClassTimes reports it divided by 60, so the setter and getter differ in
	 * both type and scale.
	 */
	private int classTimes;
	private String pointCount;

	private String pointImpotantCount;
	/**
	 * These two test question counts are ints and default to 0 instead of null.
	 */
	private int testQueCount;
	private int testQueErrCount;
	private String testCountAfterClass;
	private String testCountAfterWork;
	private String testCountCustom;
	private String testCountOther;


	private String classQueCount;
	private String classQueErrCount;

	private String videoEncourageCount;
	private String videoGuideCount;

	private String studyAiCount;
	private String studyVideoCount;

	/**
	 * Scores are stored as text, so whatever format was set is returned unchanged, with no numeric
	 * checks.
	 */
	private String scoreMax;
	private String scoreMin;
	private String scoreAvg;

	private String rootOrgId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public String getClassCount() {
		return classCount;
	}

	public void setClassCount(String classCount) {
		this.classCount = classCount;
	}

	public void setClassTimes(int classTimes) {
		this.classTimes = classTimes;
	}

	/**
	 * Divides by 60 with BigDecimal to one decimal place, rounding half up. For example, 93 is
	 * 1.55 and returns "1.6", 90 returns "1.5" and 0 returns "0.0". -93 returns "-1.6" because
	 * half up rounds away from zero.
	 */
	public String getClassTimes() {
		return String.valueOf(new BigDecimal(classTimes).divide(new BigDecimal(60), 1, BigDecimal.ROUND_HALF_UP));
	}

	public boolean isClassNew() {
		return classNew;
	}

	public void setClassNew(boolean classNew) {
		this.classNew = classNew;
	}

	public String getPointCount() {
		return pointCount;
	}

	public void setPointCount(String pointCount) {
		this.pointCount = pointCount;
	}

	public String getPointImpotantCount() {
		return pointImpotantCount;
	}

	public void setPointImpotantCount(String pointImpotantCount) {
		this.pointImpotantCount = pointImpotantCount;
	}

	public boolean isPointNew() {
		return pointNew;
	}

	public void setPointNew(boolean pointNew) {
		this.pointNew = pointNew;
	}

	public String getClassQueCount() {
		return classQueCount;
	}

	public void setClassQueCount(String classQueCount) {
		this.classQueCount = classQueCount;
	}

	public String getClassQueErrCount() {
		return classQueErrCount;
	}

	public void setClassQueErrCount(String classQueErrCount) {
		this.classQueErrCount = classQueErrCount;
	}

	public boolean isClassQueNew() {
		return classQueNew;
	}

	public void setClassQueNew(boolean classQueNew) {
		this.classQueNew = classQueNew;
	}

	public String getVideoEncourageCount() {
		return videoEncourageCount;
	}

	public void setVideoEncourageCount(String videoEncourageCount) {
		this.videoEncourageCount = videoEncourageCount;
	}

	public String getVideoGuideCount() {
		return videoGuideCount;
	}

	public void setVideoGuideCount(String videoGuideCount) {
		this.videoGuideCount = videoGuideCount;
	}

	public boolean isVideoNew() {
		return videoNew;
	}

	public void setVideoNew(boolean videoNew) {
		this.videoNew = videoNew;
	}

	/**
	 * Returned as an int, unlike the string counts around it.
	 */
	public int getTestQueCount() {
		return testQueCount;
	}

	public void setTestQueCount(int testQueCount) {
		this.testQueCount = testQueCount;
	}

	public int getTestQueErrCount() {
		return testQueErrCount;
	}

	public void setTestQueErrCount(int testQueErrCount) {
		this.testQueErrCount = testQueErrCount;
	}

	public boolean isTestQueNew() {
		return testQueNew;
	}

	public void setTestQueNew(boolean testQueNew) {
		this.testQueNew = testQueNew;
	}

	public String getStudyAiCount() {
		return studyAiCount;
	}

	public void setStudyAiCount(String studyAiCount) {
		this.studyAiCount = studyAiCount;
	}

	public String getStudyVideoCount() {
		return studyVideoCount;
	}

	public void setStudyVideoCount(String studyVideoCount) {
		this.studyVideoCount = studyVideoCount;
	}

	public boolean isStudyAiNew() {
		return studyAiNew;
	}

	public void setStudyAiNew(boolean studyAiNew) {
		this.studyAiNew = studyAiNew;
	}

	public String getScoreMax() {
		return scoreMax;
	}

	public void setScoreMax(String scoreMax) {
		this.scoreMax = scoreMax;
	}

	public String getScoreMin() {
		return scoreMin;
	}

	public void setScoreMin(String scoreMin) {
		this.scoreMin = scoreMin;
	}

	public String getScoreAvg() {
		return scoreAvg;
	}

	public void setScoreAvg(String scoreAvg) {
		this.scoreAvg = scoreAvg;
	}

	public boolean isScoreNew() {
		return scoreNew;
	}

	public void setScoreNew(boolean scoreNew) {
		this.scoreNew = scoreNew;
	}

	public String getTestCountAfterClass() {
		return testCountAfterClass;
	}

	public void setTestCountAfterClass(String testCountAfterClass) {
		this.testCountAfterClass = testCountAfterClass;
	}

	public String getTestCountAfterWork() {
		return testCountAfterWork;
	}

	public void setTestCountAfterWork(String testCountAfterWork) {
		this.testCountAfterWork = testCountAfterWork;
	}

	public String getTestCountCustom() {
		return testCountCustom;
	}

	public void setTestCountCustom(String testCountCustom) {
		this.testCountCustom = testCountCustom;
	}

	public String getTestCountOther() {
		return testCountOther;
	}

	public void setTestCountOther(String testCountOther) {
		this.testCountOther = testCountOther;
	}

	public boolean isTestNew() {
		return testNew;
	}

	public void setTestNew(boolean testNew) {
		this.testNew = testNew;
	}

	/**
	 * rootOrgId is a String here, while GraphInfo.LearnStandardsBean keeps its rootOrgId as an
	 * int.
	 */
	public String getRootOrgId() {
		return rootOrgId;
	}

	public void setRootOrgId(String rootOrgId) {
		this.rootOrgId = rootOrgId;
	}
}
