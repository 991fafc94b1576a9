/*
 * Uploads log files chosen by FileLog.getLog as POST requests to the /LoginApi/mobExcepLog
 * endpoint, in background chunks of at most 15360 bytes. For each file, doInBackground works out
 * the number of chunks. The inner sendLog reads one chunk from a given offset, Base64-encodes it
 * into a new T_sendLog and sends it. The running offset lives in tempSize, shared between the two
 * methods. A toast appears only if the last response reported success.
 */
package com.quavemex.util.breakpoint;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.quavemex.stateorgans.app.QXTApp;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.util.Base64;
import com.quavemex.util.constants.ComConstants;
import com.quavemex.util.log.FileLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class SendFileUtil {
	  private T_sendLog log;
	//每次发送数据的最大长度
	  private int section_len=15360;
	  private QXTApp QXTApp;
	  public Context mContext;
	//日志文件数据 
	public File[]  date;
	/**
	 * The application object supplies the user ID and the exchange used for the request.
	 */
	public SendFileUtil(Context context,QXTApp QXTApp){
    	this.QXTApp=QXTApp;
    	mContext=context;
    }

	private long fileSize;
	private long tempSize;
	/**
	 * 文件按section_len分段后的段数
	 */
	private int len=1;
	/**
	 * 上传日志文件
	 */
	public void sendLog(int keepDays){
		// Nothing is started when no log files are returned.
		date = FileLog.getLog(keepDays);
		if(date==null||date.length==0) return;
		System.out.println(date.length+"长度"+"---------");
		new sendLogTask().execute();
	}
	class  sendLogTask extends AsyncTask<Void, Void, Void> {
		boolean isSuccess=false;
		@Override
		protected Void doInBackground(Void... params) {
			isSuccess=false;
			for(int i=0;i<date.length;i++){
				File tempFile=date[i];
				System.out.println("tempFile="+tempFile);
				if(tempFile!=null&&tempFile.exists()){
				  try{ 
					    FileInputStream fis = new FileInputStream(tempFile);
					    // Reset for each file so every file is sent from its start.
					    tempSize=0;//已发送长度置为0
					    
						fileSize=fis.available();
						fis.close();
					   
				    	// The chunk count is rounded up: 40000 bytes gives 40000 / 15360 = 2 with
				    	// a remainder, so 3 chunks.
				    	if(fileSize>section_len){
				    		if(fileSize%section_len==0){
				    			len=(int)fileSize/section_len;
				    		}else{
				    			len=(int)fileSize/section_len+1;
				    		}
				    	}else{
				    		len=1;
				    	}
				    }catch(Exception e){
				    	FileLog.fLogException(e);
				    	// An error while sizing a file ends the task, so later files in the array
				    	// are not sent.
				    	return null;
				    }
				    for(int j=0;j<len;j++){
				    	try{
				    	FileInputStream fis = new FileInputStream(tempFile);
				    	System.out.println("tempSize="+tempSize);
				    	fis.skip( tempSize);
				    	int len=sendLog(tempFile,fis,tempSize);
				    	// A result of -1 means end of file was reached while sending, so no
				    	// further chunks are tried for this file.
				    	if(len<=-1){
				    		break;
				    	}
				    	tempSize+=len;
				    	}catch(Exception e){
				    		FileLog.fLogException(e);
				    	}
				    }
				    
				}
			}
			return null;
		}
		/**
		 * Returns the number of bytes sent, or -1 when the read reached end of file or an
		 * exception occurred.
		 */
		public int  sendLog(final File tempFile,FileInputStream fis,long pathoffset){
			System.out.println("----tempFile 存在");
			 // A new record per call means PostData holds only this call's chunk.
			 T_sendLog log=new T_sendLog();
			 long offset=pathoffset;
			 log.setFilName(tempFile.getName());
			 log.setUserID(QXTApp.userInfo.getUser_ID());
			 
			 
			 ByteArrayOutputStream baos = new ByteArrayOutputStream();
		      byte[] buffer = new byte[section_len];
		      
		       int tempLen = 0;
		       int count = 0;
			  while (true) {
				 try{
					 baos = new ByteArrayOutputStream();
					 count = 0;
		        	while (count < section_len)
		            {
		                tempLen = fis.read(buffer, count, section_len - count);
		               
		                if (tempLen == -1)
		                {
		                    break;
		                }
		                count += tempLen;
		              
		            }
		        	System.out.println("count="+count);
		        	baos.write(buffer, 0, count);
		
		            byte[] temp = baos.toByteArray();
		
		           
		            baos.close();
		            
		            fis.close();
		            fis = new FileInputStream(tempFile);
		        
		            offset += count;
		            // The stream is reopened at offset, which counts from pathoffset, the position
		            // this call started at.
		            fis.skip(offset);
		           
		            String fileBase64 = new String(Base64.encode(temp));
		            
		            fileBase64 = log.getPostData() + fileBase64;
	         	    log.setPostData(fileBase64);

		            if (tempLen != -1 &&count < section_len)
		            { //分段未结束
		            }else{
		            	fis.close();
		            	Resp<Boolean> resp=null;
						 resp= QXTApp.customQxtExchange
                        .sendRequestObject(log, "/LoginApi/mobExcepLog",
                                "POST", Boolean.class, ComConstants.IPADDRESS);
						 if(resp!=null){
							// isSuccess is overwritten per request, so it reflects the most recent
							// response only.
							isSuccess=resp.getState(); 
						 }
		            	if(tempLen == -1){
		            		return tempLen;
		            	}
		            	
		            	return count;
		            }
		         
		        }catch(Exception e){
		        	FileLog.fLogException(e);
		        	try{ fis.close(); }catch(Exception ce){}
		        	break;
		        }
			  }
			  return -1;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(isSuccess){
				Toast.makeText(mContext, "上传文件成功", Toast.LENGTH_LONG).show();
			}
		}
	}
}
