/*
 * Groups learning standards with percentage bands, a list of paper-type strings, one statistic
 * series and a teacher IM account string. The list getters return a fresh empty list when the
 * field is null. Callers can therefore iterate without null checks, but anything they add to that
 * fresh list is not stored. The nested bean types hold no references back to the outer object.
 */
package com.brareno.dingsail.patriarch.mvp.model;

import java.util.ArrayList;
import java.util.List;

public class GraphInfo {
	private List<LearnStandardsBean> learnStandards;
	private List<String> noTestPaperType;
	private StatisticBean statistic;
	private String teacherIMAccount;

	public String getTeacherIMAccount() {
		return teacherIMAccount;
	}

	public void setTeacherIMAccount(String teacherIMAccount) {
		this.teacherIMAccount = teacherIMAccount;
	}

	public StatisticBean getStatistic() {
		return statistic;
	}

	public void setStatistic(StatisticBean statistic) {
		this.statistic = statistic;
	}

	public List<LearnStandardsBean> getLearnStandards() {
		return learnStandards == null ? new ArrayList<>() : learnStandards;
	}

	public void setLearnStandards(List<LearnStandardsBean> learnStandards) {
		this.learnStandards = learnStandards;
	}

	public List<String> getNoTestPaperType() {
		return noTestPaperType == null ? new ArrayList<>() : noTestPaperType;
	}

	public void setNoTestPaperType(List<String> noTestPaperType) {
		this.noTestPaperType = noTestPaperType;
	}

	/**
	 * One standard with an integer band from min to max, which getValue renders as percentages.
	 */
	public static class LearnStandardsBean {

		private int id;
		private int min;
		private int max;
		private String standard;
		private String info;
		private int rootOrgId;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getMin() {
			return min;
		}

		public void setMin(int min) {
			this.min = min;
		}

		public int getMax() {
			return max;
		}

		public void setMax(int max) {
			this.max = max;
		}

		public String getStandard() {
			return standard;
		}

		/**
		 * Puts the band on a second line. For example, standard "Good" with min 60 and max 80
		 * gives "Good", a newline, then "(60% ~ 80%)". A null standard prints as "null".
		 */
		public String getValue() {
			return standard + "\n(" + min + "% ~ " + max + "%)";
		}

		public void setStandard(String standard) {
			this.standard = standard;
		}

		public String getInfo() {
			return info;
		}

		public void setInfo(String info) {
			this.info = info;
		}

		public int getRootOrgId() {
			return rootOrgId;
		}

		public void setRootOrgId(int rootOrgId) {
			this.rootOrgId = rootOrgId;
		}

		@Override
		public String toString() {
			return "LearnStandardsBean{" +
					"id=" + id +
					", min=" + min +
					", max=" + max +
					", standard='" + standard + '\'' +
					", info='" + info + '\'' +
					", rootOrgId=" + rootOrgId +
					'}';
		}
	}

	/**
	 * One series of string x labels and integer y values. id, type and yCoords are plain Object,
	 * so readers must cast them.
	 */
	public static class StatisticBean {

		private Object id;
		private String name;
		private Object type;
		private Object yCoords;
		private List<String> xValues;
		private List<Integer> yValues;
		private List<?> yRemarks;

		public Object getId() {
			return id;
		}

		public void setId(Object id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Object getType() {
			return type;
		}

		public void setType(Object type) {
			this.type = type;
		}

		/**
		 * getYCoords and getyCoords, and their two setters, all read and write the same field, so
		 * either spelling reaches one value.
		 */
		public Object getYCoords() {
			return yCoords;
		}

		public void setYCoords(Object yCoords) {
			this.yCoords = yCoords;
		}

		public Object getyCoords() {
			return yCoords;
		}

		public void setyCoords(Object yCoords) {
			this.yCoords = yCoords;
		}

		public List<String> getxValues() {
			return xValues == null ? new ArrayList<>() : xValues;
		}

		public void setxValues(List<String> xValues) {
			this.xValues = xValues;
		}

		public List<Integer> getyValues() {
			return yValues == null ? new ArrayList<>() : yValues;
		}

		public void setyValues(List<Integer> yValues) {
			this.yValues = yValues;
		}

		/**
		 * Unlike the x and y value getters, both yRemarks getters return null when the field is
		 * unset.
		 */
		public List<?> getyRemarks() {
			return yRemarks;
		}

		public void setyRemarks(List<?> yRemarks) {
			this.yRemarks = yRemarks;
		}

		public List<?> getYRemarks() {
			return yRemarks;
		}

		public void setYRemarks(List<?> yRemarks) {
			this.yRemarks = yRemarks;
		}
	}
}
