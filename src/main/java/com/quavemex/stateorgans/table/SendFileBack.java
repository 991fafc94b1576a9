/*
 * Holds three int values, Attachment_ID, AccID and FileSize, each read and written through plain
 * accessors.
 */
package com.quavemex.stateorgans.table;

public class SendFileBack {
	public int Attachment_ID;
	public int AccID;
	/**
	 * FileSize is an int, so it cannot exceed 2147483647 and reads as 0 when never set.
	 */
	public int FileSize;

	public int getAttachment_ID() {
		return Attachment_ID;
	}

	public void setAttachment_ID(int attachment_ID) {
		Attachment_ID = attachment_ID;
	}

	public int getAccID() {
		return AccID;
	}

	public void setAccID(int accID) {
		AccID = accID;
	}

	public int getFileSize() {
		return FileSize;
	}

	public void setFileSize(int fileSize) {
		FileSize = fileSize;
	}

}
