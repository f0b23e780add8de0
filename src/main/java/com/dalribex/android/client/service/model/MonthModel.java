/*
 * Plain holder pairing a month name with its list of day strings. It has no Gson annotations and
 * no ResBase parent, so it is built in code and not parsed from a response.
 */
package com.dalribex.android.client.service.model;

import java.util.ArrayList;

public class MonthModel {

	private String name;
	private ArrayList<String> dayList;

	/**
	 * The no-arg constructor leaves name and dayList null until the setters run.
	 */
	public MonthModel() {

	}

	/**
	 * Stores the list reference as given, without copying it, so later changes to the caller's
	 * list show through getDayList.
	 */
	public MonthModel(String name, ArrayList<String> day) {
		this.name = name;
		this.dayList = day;
	}

	public ArrayList<String> getDayList() {
		return dayList;
	}

	public void setDayList(ArrayList<String> dayList) {
		this.dayList = dayList;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
