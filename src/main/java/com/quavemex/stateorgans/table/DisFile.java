/*
 * Groups the data for one file. It holds a FileInfo column, arrays of process, process detail,
 * step, attachment and person records, an EfmID string and an IsDispatch integer. Each getter
 * hands back the stored array itself, so callers that change it change this object.
 */
package com.quavemex.stateorgans.table;

import com.quavemex.stateorgans.entity.T_Attachment;
import com.quavemex.stateorgans.entity.T_Next;
import com.quavemex.stateorgans.entity.T_Process;

public class DisFile
{

	private FileInfo Column;
	private T_Process[] Process;
	/**
	 * This field is public and also has accessors, so other code may read or replace it without
	 * going through the setter.
	 */
	public T_ProcessDetail[] ProcessDetail;// 流程
	public T_ProcessDetail[] getProcessDetail()
	{
		return ProcessDetail;
	}

	public void setProcessDetail(T_ProcessDetail[] processDetail)
	{
		ProcessDetail = processDetail;
	}

	/**
	 * Package-private with no modifier, so same-package code can reach it directly.
	 */
	String EfmID;
	public String getEfmID()
	{
		return EfmID;
	}

	public void setEfmID(String efmID)
	{
		EfmID = efmID;
	}

	private T_Attachment[] AttachmentInfo;

	/**
	 * Defaults to 0 until setIsDispatch is called. No range is checked.
	 */
	int IsDispatch;

	private T_Next[] Step;

	private String[] File_Person;

	public T_Attachment[] getAttachmentInfo()
	{
		return AttachmentInfo;
	}

	public int getIsDispatch()
	{
		return IsDispatch;
	}

	public void setIsDispatch(int isDispatch)
	{
		IsDispatch = isDispatch;
	}

	public void setAttachmentInfo(T_Attachment[] attachmentInfo)
	{
		AttachmentInfo = attachmentInfo;
	}

	public T_Process[] getProcess()
	{
		return Process;
	}

	public void setProcess(T_Process[] process)
	{
		Process = process;
	}

	public T_Next[] getStep()
	{
		return Step;
	}

	public void setStep(T_Next[] step)
	{
		Step = step;
	}

	public String[] getFile_Person()
	{
		return File_Person;
	}

	public void setFile_Person(String[] file_Person)
	{
		File_Person = file_Person;
	}

	public FileInfo getColumn()
	{
		return Column;
	}

	public void setColumn(FileInfo column)
	{
		Column = column;
	}

}
