/*
 * A Serializable holder for one processing step: state, person, date and state name strings. Each
 * field is public and also has accessors.
 */
package com.quavemex.stateorgans.table;

import java.io.Serializable;

public class ProcessesDetail implements Serializable
{
	/**
	 * UID 1L stays fixed, so stored copies keep deserializing while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	public String ProState;
	public String ProPerson;
	/**
	 * The date is stored as text with no format check.
	 */
	public String ProDate;

	public String ProStateName;

	public String getProState()
	{
		return ProState;
	}

	public void setProState(String proState)
	{
		ProState = proState;
	}

	public String getProPerson()
	{
		return ProPerson;
	}

	public void setProPerson(String proPerson)
	{
		ProPerson = proPerson;
	}

	public String getProDate()
	{
		return ProDate;
	}

	public void setProDate(String proDate)
	{
		ProDate = proDate;
	}

	public String getProStateName()
	{
		return ProStateName;
	}

	public void setProStateName(String proStateName)
	{
		ProStateName = proStateName;
	}

}
