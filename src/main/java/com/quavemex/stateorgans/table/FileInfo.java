/*
 * Holds sixteen String fields with a get/set pair for each. Values pass through unchanged, with no
 * parsing, trimming or null checks. DisFile holds one as its Column.
 */
package com.quavemex.stateorgans.table;

public class FileInfo
{
	/**
	 * Every field is a String, including the year, number, time and chkReply ones. Any numeric or
	 * yes/no meaning must be parsed by the caller.
	 */
	String txtJinJi ;
	String txtElse;
	String txtDenJi;
	String chkReply;
	String txtCatogery;
	String txtKind;
	String txtSendOrgan;
	String txtDaiZi;
	String txtyear;
	String txtnumber;
	String txtMan;
	String txtTitle;
	String txtMainOrgan;
	String txtTime;
	String txtMainWord;
	String txtContent;
	
	/**
	 * All accessors are plain reads and writes, so null or empty strings are stored and returned
	 * as given.
	 */
	public String getTxtDenJi()
	{
		return txtDenJi;
	}
	public void setTxtDenJi(String txtDenJi)
	{
		this.txtDenJi = txtDenJi;
	}
	public String getTxtElse()
	{
		return txtElse;
	}
	public void setTxtElse(String txtElse)
	{
		this.txtElse = txtElse;
	}
	public String getTxtJinJi()
	{
		return txtJinJi;
	}
	public void setTxtJinJi(String txtJinJi)
	{
		this.txtJinJi = txtJinJi;
	}
	public String getChkReply()
	{
		return chkReply;
	}
	public void setChkReply(String chkReply)
	{
		this.chkReply = chkReply;
	}
	public String getTxtCatogery()
	{
		return txtCatogery;
	}
	public void setTxtCatogery(String txtCatogery)
	{
		this.txtCatogery = txtCatogery;
	}
	public String getTxtKind()
	{
		return txtKind;
	}
	public void setTxtKind(String txtKind)
	{
		this.txtKind = txtKind;
	}
	public String getTxtSendOrgan()
	{
		return txtSendOrgan;
	}
	public void setTxtSendOrgan(String txtSendOrgan)
	{
		this.txtSendOrgan = txtSendOrgan;
	}
	public String getTxtDaiZi()
	{
		return txtDaiZi;
	}
	public void setTxtDaiZi(String txtDaiZi)
	{
		this.txtDaiZi = txtDaiZi;
	}
	/**
	 * Returns the year exactly as stored text. A value such as "2x" is not rejected here.
	 */
	public String getTxtyear()
	{
		return txtyear;
	}
	public void setTxtyear(String txtyear)
	{
		this.txtyear = txtyear;
	}
	/**
	 * Returns the number as text, so leading zeros in a value like "007" are kept.
	 */
	public String getTxtnumber()
	{
		return txtnumber;
	}
	public void setTxtnumber(String txtnumber)
	{
		this.txtnumber = txtnumber;
	}
	public String getTxtMan()
	{
		return txtMan;
	}
	public void setTxtMan(String txtMan)
	{
		this.txtMan = txtMan;
	}
	public String getTxtTitle()
	{
		return txtTitle;
	}
	public void setTxtTitle(String txtTitle)
	{
		this.txtTitle = txtTitle;
	}
	public String getTxtMainOrgan()
	{
		return txtMainOrgan;
	}
	public void setTxtMainOrgan(String txtMainOrgan)
	{
		this.txtMainOrgan = txtMainOrgan;
	}
	/**
	 * Time is kept as an unparsed string in whatever format the setter received.
	 */
	public String getTxtTime()
	{
		return txtTime;
	}
	public void setTxtTime(String txtTime)
	{
		this.txtTime = txtTime;
	}
	public String getTxtMainWord()
	{
		return txtMainWord;
	}
	public void setTxtMainWord(String txtMainWord)
	{
		this.txtMainWord = txtMainWord;
	}
	public String getTxtContent()
	{
		return txtContent;
	}
	/**
	 * Stores the content string unchanged, with no length limit.
	 */
	public void setTxtContent(String txtContent)
	{
		this.txtContent = txtContent;
	}

}
