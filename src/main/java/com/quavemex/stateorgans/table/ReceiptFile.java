/*
 * Groups one receipt record: a flow control id, a ShouWenDengJi column, and arrays of process,
 * process detail, step, person and attachment records. Getters return the stored arrays
 * themselves. Unlike DisFile, this class is not Serializable.
 */
package com.quavemex.stateorgans.table;

import com.quavemex.stateorgans.entity.T_Attachment;
import com.quavemex.stateorgans.entity.T_Next;
import com.quavemex.stateorgans.entity.T_Process;

public class ReceiptFile
{
	private String FlowCtrlID;
	
	private ShouWenDengJi Column;
	
	private T_Process[] Process;
	
	
	private T_ProcessDetail[] ProcessDetail;//流程
	
	private T_Next[] Step;
	
	private String[] File_Person;
	
	private T_Attachment[] AttachmentInfo;

	public String getFlowCtrlID()
	{
		return FlowCtrlID;
	}

	public void setFlowCtrlID(String flowCtrlID)
	{
		FlowCtrlID = flowCtrlID;
	}

	/**
	 * The accessor pair is named ProcessesDetail while the field is ProcessDetail, so callers must
	 * use these method names to reach it.
	 */
	public T_ProcessDetail[] getProcessesDetail()
	{
		return ProcessDetail;
	}

	public void setProcessesDetail(T_ProcessDetail[] processesDetail)
	{
		ProcessDetail = processesDetail;
	}

	public String[] getFile_Person()
	{
		return File_Person;
	}

	public void setFile_Person(String[] file_Person)
	{
		File_Person = file_Person;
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

	public T_Attachment[] getAttachmentInfo()
	{
		return AttachmentInfo;
	}

	public void setAttachmentInfo(T_Attachment[] attachmentInfo)
	{
		AttachmentInfo = attachmentInfo;
	}

	/**
	 * Column is a ShouWenDengJi here, where DisFile uses FileInfo.
	 */
	public ShouWenDengJi getColumn()
	{
		return Column;
	}

	public void setColumn(ShouWenDengJi column)
	{
		Column = column;
	}

}
