/*
 * Holds a max score, a min score and a list of scores. getData returns a new empty list when data
 * is null, so adding to that list does not persist.
 */
package com.brareno.dingsail.patriarch.mvp.model;

import java.util.ArrayList;

public class ScoreInfo {
	private ScoreBean max;
	private ScoreBean min;
	private ArrayList<ScoreBean> data;

	public ScoreBean getMax() {
		return max;
	}

	public void setMax(ScoreBean max) {
		this.max = max;
	}

	public ScoreBean getMin() {
		return min;
	}

	public void setMin(ScoreBean min) {
		this.min = min;
	}

	public ArrayList<ScoreBean> getData() {
		return data == null ? new ArrayList<>() : data;
	}

	public void setData(ArrayList<ScoreBean> data) {
		this.data = data;
	}

}
