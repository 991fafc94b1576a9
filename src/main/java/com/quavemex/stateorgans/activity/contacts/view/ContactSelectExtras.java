/*
 * Bundles the parameters of a contact selection request: a payload of type T, two mode integers, a
 * template id, a function name, a title and a list of already selected ids. The class is
 * Serializable, so serializing it also requires T_Data to be serializable.
 */
package com.quavemex.stateorgans.activity.contacts.view;

import java.io.Serializable;
import java.util.ArrayList;

public class ContactSelectExtras<T> implements Serializable{
    //选择类型 : 普通模式 只选择一个联系对象
    public static final int CONTACT_SELECT_TYPE_ONE = 0;
    //选择类型 : 普通模式 可以选择多个联系对象
    public static final int CONTACT_SELECT_TYPE_MORE = 1;
    
	private T T_Data;
	private int T_Contact_Mode;
	private int T_Contact_Select_Mode;
	private ArrayList<Long> selected_list = new ArrayList<Long>();
	private int T_TemplateId;
	private String T_FunctionName;
	private String T_title;

	public ArrayList<Long> getSelected_list() {
		// Replaces a null list, including one passed to setSelected_list, so callers can add to
		// the result directly.
		if(this.selected_list == null) this.selected_list = new ArrayList<Long>();
		return selected_list;
	}

	public void setSelected_list(ArrayList<Long> selectedList) {
		this.selected_list = selectedList;
	}

	public String getT_title() {
		return T_title;
	}

	public void setT_title(String t_title) {
		T_title = t_title;
	}

	/**
	 * T_Data must be set before this is called, because its runtime class name is printed.
	 */
	void showType() {
		System.out.println("Type of T is " + T_Data.getClass().getName());
	}

	public int getT_TemplateId() {
		return T_TemplateId;
	}

	public void setT_TemplateId(int t_TemplateId) {
		T_TemplateId = t_TemplateId;
	}

	public String getT_FunctionName() {
		return T_FunctionName;
	}

	public void setT_FunctionName(String t_FunctionName) {
		T_FunctionName = t_FunctionName;
	}

	public T getT_Data() {
		return T_Data;
	}

	public void setT_Data(T t_Data) {
		T_Data = t_Data;
	}

	public ContactSelectExtras() {
		super();
	}

	public ContactSelectExtras(T t_data) {
		super();
		T_Data = t_data;
	}

	public int getT_Contact_Mode() {
		return T_Contact_Mode;
	}

	public void setT_Contact_Mode(int t_Contact_Mode) {
		T_Contact_Mode = t_Contact_Mode;
	}

	public int getT_Contact_Select_Mode() {
		return T_Contact_Select_Mode;
	}

	public void setT_Contact_Select_Mode(int t_Contact_Select_Mode) {
		T_Contact_Select_Mode = t_Contact_Select_Mode;
	}

	
	
}
