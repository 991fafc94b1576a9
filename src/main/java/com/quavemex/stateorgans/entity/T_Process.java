/*
 * Holds one step of a process as plain serializable data: who handles it (Person), its State, the
 * StepName, and an array of ProcessesDetail entries. Fields are only stored and returned; nothing
 * is checked or derived.
 */
package com.quavemex.stateorgans.entity;

import com.quavemex.stateorgans.table.ProcessesDetail;

import java.io.Serializable;

public class T_Process implements Serializable {
	private static final long serialVersionUID = 1L;
	String Person;
	String State;
	String StepName;
	public ProcessesDetail[] Detail;

	public ProcessesDetail[] getDetail() {
		return Detail;
	}

	public void setDetail(ProcessesDetail[] detail) {
		Detail = detail;
	}

	public String getPerson() {
		return Person;
	}

	public void setPerson(String Person) {
		this.Person = Person;
	}

	public String getState() {
		return State;
	}

	public void setState(String State) {
		this.State = State;
	}

	public String getStepName() {
		return StepName;
	}

	public void setStepName(String StepName) {
		this.StepName = StepName;
	}

}
