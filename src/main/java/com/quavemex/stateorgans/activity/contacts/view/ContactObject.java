/*
 * Holds one contact's details plus the isSelect flag that the selection adapter toggles, and can
 * travel as either Serializable or Parcelable. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them, so a new field must go at the same position in both. isSelect
 * is not parcelled, so a contact rebuilt through CREATOR starts unselected. getPhone always hands
 * back at least one element, which lets callers read get(0) without a size check.
 */
package com.quavemex.stateorgans.activity.contacts.view;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactObject implements Serializable, Parcelable {
	private String name;
	private List<String> phone = new ArrayList<String>();
	private String email;
	private String address;
	private long addressId;
	private String sortKey;
	private String lookup;
	private int starred;
	private String position;
	private String departmentName;
	private String departmentDetilName;
	private boolean isSelect = false;
	private int AttachmentId;
	private String ShortPhone;
	private long userId;
	/**
	 * Each entry is a map holding PHONE_KEY and PHONE_VALUE, added through addPhoneMapList.
	 */
	private ArrayList<HashMap<String, String>> phoneMap_list = new ArrayList<HashMap<String, String>>();


	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public ContactObject() {
		phone = new ArrayList<String>();
	}

	ContactObject(Parcel in) {

		this.name = in.readString();
		// readStringList fills an existing list, so it relies on the field initializer having
		// already set phone to an empty list before this constructor body runs.
		in.readStringList(this.phone);
		this.addressId = in.readLong();
		this.departmentName = in.readString();
		this.email = in.readString();
		this.address = in.readString();
		this.sortKey = in.readString();
		this.lookup = in.readString();
		this.starred = in.readInt();
		this.position = in.readString();
		this.userId = in.readLong();
		this.AttachmentId = in.readInt();
		this.ShortPhone = in.readString();
		// Reads back the list that writeList wrote, using the system class loader to resolve its
		// elements.
		this.phoneMap_list = in.readArrayList(ClassLoader.getSystemClassLoader());
		this.departmentDetilName = in.readString();
	}

	public void setPhone(List<String> phone) {
		this.phone = phone;
	}
	
	public String getDepartmentDetilName() {
		return departmentDetilName;
	}

	public void setDepartmentDetilName(String departmentDetilName) {
		this.departmentDetilName = departmentDetilName;
	}

	public ArrayList<HashMap<String, String>> getPhoneMap_list() {
		return phoneMap_list;
	}

	public void setPhoneMap_list(ArrayList<HashMap<String, String>> phoneMap_list) {
		this.phoneMap_list = phoneMap_list;
	}

	/**
	 * The add is skipped only when an entry with the same key and the same value already exists.
	 * Adding ("k", "1") twice leaves one entry, while ("k", "2") is still added.
	 */
	public void addPhoneMapList(String key, String value) {
		if(phoneMap_list == null)	phoneMap_list = new ArrayList<HashMap<String, String>>();
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("PHONE_KEY", key);
		map.put("PHONE_VALUE", value);
		for (int i = 0; i < phoneMap_list.size(); i++) {
			HashMap<String, String> map_tmp = phoneMap_list.get(i);
			if (map_tmp.get("PHONE_KEY").equals(key) && map_tmp.get("PHONE_VALUE").equals(value))
				return;
		}
		phoneMap_list.add(map);
	}

	public int getAttachmentId() {
		return AttachmentId;
	}

	public void setAttachmentId(int attachmentId) {
		AttachmentId = attachmentId;
	}

	public String getShortPhone() {
		return ShortPhone;
	}

	public void setShortPhone(String shortPhone) {
		ShortPhone = shortPhone;
	}

	public boolean getIsSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public int getStarred() {
		return starred;
	}

	public void setStarred(int starred) {
		this.starred = starred;
	}

	public String getLookup() {
		return lookup;
	}

	public void setLookup(String lookup) {
		this.lookup = lookup;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getPhone() {

		// This getter changes the object: it replaces a null list and puts an empty string into an
		// empty one. A contact with no numbers holds [""] after one call, a later addPhone("123")
		// gives ["", "123"], and writeToParcel then writes the placeholder too.
		if (this.phone == null) {
			this.phone = new ArrayList<String>();
		}
		if (this.phone != null && this.phone.size() == 0)
			this.phone.add("");
		return this.phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void addPhone(String phone) {
		this.phone.add(phone);
	}

	public long getAddressId() {
		return addressId;
	}

	public void setAddressId(long addressId) {
		this.addressId = addressId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(this.name);
		out.writeStringList(this.phone);
		out.writeLong(addressId);
		out.writeString(departmentName);
		out.writeString(this.email);
		out.writeString(this.address);
		out.writeString(this.sortKey);
		out.writeString(this.lookup);
		out.writeInt(this.starred);
		out.writeString(this.position);
		out.writeLong(this.userId);
		out.writeInt(this.AttachmentId);
		out.writeString(this.ShortPhone);
		out.writeList(this.phoneMap_list);
		out.writeString(this.departmentDetilName);
	}

	/**
	 * The Parcelable contract requires this field. createFromParcel delegates to the
	 * package-private Parcel constructor, which keeps the read order in one place.
	 */
	public static final Parcelable.Creator<ContactObject> CREATOR = new Parcelable.Creator<ContactObject>() {
		@Override
		public ContactObject createFromParcel(Parcel in) {
			return new ContactObject(in);
		}

		@Override
		public ContactObject[] newArray(int size) {
			return new ContactObject[size];
		}
	};

}
