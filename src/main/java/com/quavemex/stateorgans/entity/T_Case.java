/*
 * Carries one case or item as a plain bean: String fields for its id, number, name, content,
 * address, people, advice and times, a latitude and longitude pair, int type and state codes, two
 * booleans, and arrays of T_Address_Mobile, T_Attachment and T_Process entries. It has no table
 * annotations and does not implement Serializable. Its fields are package-private, so classes in
 * this package can use them without the accessors.
 */
package com.quavemex.stateorgans.entity;

/** 
 * Case内容 或item内容
 */
public class T_Case {
	String caseId;
	String casereporttype;
	String caseaddress;
	String casenumber;
	String casename;
	String casecontent;
	String casemainperson;
	/**
	 * Times are kept as Strings, so nothing here parses or checks them.
	 */
	String casedeadtime;
	String casecreatetime;
	String casedealInfo;
	String caseAdvice;
	String caseLeaderAdvice;
	/**
	 * The accessors isHaveTo and setHaveTo follow bean naming for a boolean property called
	 * haveTo, so bean tools see haveTo, not isHaveTo.
	 */
	boolean isHaveTo;
	/**
	 * Primitive doubles start at 0.0, so a case whose coordinates were never set reads as 0.0, 0.0
	 * rather than null.
	 */
	double caseaddressLat;
	double caseaddressLon;
	int type;
	int state;
	/**
	 * The three arrays are stored and returned as the same reference, not copied, so changing an
	 * element through a getter's result changes this case; an unset array is null, not empty.
	 */
	T_Address_Mobile[] persons;
	 T_Attachment[] files;
	 T_Process[] process;
	public String getCaseAdvice() {
		return caseAdvice;
	}
	public void setCaseAdvice(String caseAdvice) {
		this.caseAdvice = caseAdvice;
	}
	public String getCaseLeaderAdvice() {
		return caseLeaderAdvice;
	}
	public void setCaseLeaderAdvice(String caseLeaderAdvice) {
		this.caseLeaderAdvice = caseLeaderAdvice;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public boolean isIsfile() {
		return isfile;
	}
	public void setIsfile(boolean isfile) {
		this.isfile = isfile;
	}
	/**
	 * Primitive boolean declared after its accessors; it is false until setIsfile is called.
	 */
	boolean isfile;
	
	public String getCaseId() {
		return caseId;
	}
	public void setCaseId(String caseId) {
		this.caseId = caseId;
	}
	public String getCasecreatetime() {
		return casecreatetime;
	}
	public void setCasecreatetime(String casecreatetime) {
		this.casecreatetime = casecreatetime;
	}
	public String getCasereporttype() {
		return casereporttype;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setCasereporttype(String casereporttype) {
		this.casereporttype = casereporttype;
	}
	public String getCaseaddress() {
		return caseaddress;
	}
	public void setCaseaddress(String caseaddress) {
		this.caseaddress = caseaddress;
	}
	public String getCasenumber() {
		return casenumber;
	}
	public void setCasenumber(String casenumber) {
		this.casenumber = casenumber;
	}
	public String getCasename() {
		return casename;
	}
	public void setCasename(String casename) {
		this.casename = casename;
	}
	public String getCasecontent() {
		return casecontent;
	}
	public void setCasecontent(String casecontent) {
		this.casecontent = casecontent;
	}
	public String getCasemainperson() {
		return casemainperson;
	}
	public void setCasemainperson(String casemainperson) {
		this.casemainperson = casemainperson;
	}
	public String getCasedeadtime() {
		return casedeadtime;
	}
	public void setCasedeadtime(String casedeadtime) {
		this.casedeadtime = casedeadtime;
	}
	public String getCasedealInfo() {
		return casedealInfo;
	}
	public void setCasedealInfo(String casedealInfo) {
		this.casedealInfo = casedealInfo;
	}
	public T_Attachment[] getFiles() {
		return files;
	}
	public void setFiles(T_Attachment[] files) {
		this.files = files;
	}
	public T_Process[] getProcess() {
		return process;
	}
	public void setProcess(T_Process[] process) {
		this.process = process;
	}
	public boolean isHaveTo() {
		return isHaveTo;
	}
	public void setHaveTo(boolean isHaveTo) {
		this.isHaveTo = isHaveTo;
	}
	public double getCaseaddressLat() {
		return caseaddressLat;
	}
	public void setCaseaddressLat(double caseaddressLat) {
		this.caseaddressLat = caseaddressLat;
	}
	public double getCaseaddressLon() {
		return caseaddressLon;
	}
	public void setCaseaddressLon(double caseaddressLon) {
		this.caseaddressLon = caseaddressLon;
	}
	public T_Address_Mobile[] getPersons() {
		return persons;
	}
	public void setPersons(T_Address_Mobile[] persons) {
		this.persons = persons;
	}
}
