/*
 * Uploads attachment files in fixed-size segments, each Base64-encoded and queued through the
 * app's exchange service under one database transaction. Large pictures are first shrunk into a
 * copy. The file is read segment by segment, reopening the stream and skipping to the running
 * offset each time. The Handler gets message 0 only when the final segment has been queued. The
 * offset and size fields are reset on every single-attachment call, so one instance handles one
 * upload at a time.
 */
package com.quavemex.util.breakpoint;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.quavemex.stateorgans.app.QXTApp;
import com.quavemex.stateorgans.entity.T_Attachment;
import com.quavemex.util.Base64;
import com.quavemex.util.constants.ComConstants;
import com.quavemex.util.log.FileLog;
import com.quavemex.util.media.ImageZoom;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpException;

/**
 * 断点续传 
 *
 */
public class BreakPointTrains {

	/** 分段长度 */ 
	private int section_len ;
    /**
     * Byte position where the next segment starts; it is sent with each segment so the receiver
     * can place it.
     */
    private int offset = 0;
    private int fileSize = 0;
    private boolean isFileSizeEmpty = false;
   
    private Handler mHandler;
    
    private QXTApp etomApp;
    /**
     * Stored only by the four-argument constructor and not read in the upload code.
     */
    Activity ac;
    public BreakPointTrains(QXTApp etomApp, int len, Handler mHandler,Activity ac){
    	this.ac=ac;
    	this.etomApp=etomApp;
    	this.mHandler=mHandler;
    	this.section_len = len;
    }
    

    public BreakPointTrains(QXTApp etomApp, int len, Handler mHandler){
    	
    	this.etomApp=etomApp;
    	this.mHandler=mHandler;
    	this.section_len = len;
    }
    public BreakPointTrains(QXTApp etomApp, Handler mHandler){
    	
    	// The segment length the screens use.
    	this(etomApp,200*1024,mHandler);
    }
    
    /**
     * Uploads each attachment in turn, returning only the last one's result. An empty list gives
     * false.
     */
    public boolean UploadAllFile(ArrayList<T_Attachment> attachmentList) throws IOException, HttpException{
    	boolean blnflag=false;
    	int lenlist=attachmentList.size();
    	
		for(int i=0;i<lenlist;i++){
			blnflag= UploadAllFile(attachmentList.get(i));
		}
    	return blnflag;
    }
   
    /**
     * 断点续传上传
     * @param attachment 要上传的附件
     * @throws IOException
     * @throws HttpException
     */
    public boolean UploadAllFile(T_Attachment attachment) throws IOException, HttpException {
    	
    	if(attachment==null) {
    		return false;
    	}
    	offset=0;
    	fileSize = 0; 
    	// Set to true so the last segment always carries the total size.
    	isFileSizeEmpty = true;
    	boolean blnUpflag=false;
    	
        String filePath = attachment.getMobileFilePath();
        
        ImageZoom imageZoom = new ImageZoom();
        // A picture whose long side is over 1024 pixels is resized into the photos folder before
        // its bytes are read, so the user's own file is left as it is.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, bounds);
        String zoomPath = ComConstants.SD_PHOTOS + "/" + new File(filePath).getName();
        new File(ComConstants.SD_PHOTOS).mkdirs();
        if (Math.max(bounds.outWidth, bounds.outHeight) > 1024 && imageZoom.imageZoom(filePath, zoomPath))
        	filePath = zoomPath;
        
        File file = new File(filePath);
        if(!file.exists())
        {
        	return false;
        }
        
        FileInputStream fis = new FileInputStream(file);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        
        // With the default of 200*1024 = 204800 bytes per segment, a 512000-byte file goes as
        // 204800, 204800 and 102400 bytes.
        byte[] buffer = new byte[section_len];
        
        
        int tempLen = 0;
     
        int count = 0;
        
        try
        {
        	etomApp.dbHelper.beginTransaction();
        	
	        do
	        {
	        	baos = new ByteArrayOutputStream();
	        	
	        	count = 0;
	        	// Fills the buffer until it is full or the stream ends. A file of exactly 409600
	        	// bytes therefore ends with a third, empty segment whose read returns -1.
	        	while (count < section_len)
	            {
	                tempLen = fis.read(buffer, count, section_len - count);
	                if (tempLen == -1)
	                {
	                    break;
	                }
	                count += tempLen;
	              
	            }
	        	fileSize += count;
	        	baos.write(buffer, 0, count);
	
	            byte[] temp = baos.toByteArray();
	
	            fis.close();
	            baos.close();
	            
	            // The stream is reopened and skipped to the new offset, so each pass starts
	            // exactly after the bytes already queued.
	            fis = new FileInputStream(file);
	        
	            // Set to the segment's starting offset before offset grows; the last segment
	            // overwrites it with the total.
	            attachment.setCurrentPosition(offset);
	            offset += count;
	            fis.skip(offset);
	           
	            String fileBase64 = new String(Base64.encode(temp));
	            
         	    attachment.setFileData(fileBase64);

	            if (tempLen == -1)
	            { //分段结束
                    attachment.setCurrentPosition(offset);
                    if(isFileSizeEmpty)
                        attachment.setFileSize(offset+"");
	            }
	            
                // These fields are cleared before queuing, so the submitted record carries mainly
                // the segment data, position and size. The attachment object is changed for the
                // caller too.
                attachment.setMobileFilePath(null);
                attachment.setFilePath(null);
                attachment.setTableVersion(null);
                attachment.set_id(null);
                attachment.setOwnerObjectId(null);
                attachment.setState(null);
                attachment.setDisplayName(null);
                attachment.setIsNative(null);
                
                etomApp.qxtExchange.startSubmitService(etomApp, 
                		etomApp.qxtExchange.getNativeOperatorTable(attachment, "T_Attachment", "BreakPointTransmission"));
                
	            if (tempLen == -1)
	            {
					mHandler.sendEmptyMessage(0);
					// The transaction is marked successful only here. An exception is logged and
					// the method returns false with the transaction ended unmarked.
					etomApp.dbHelper.setTransactionSuccessful();
					blnUpflag = true;
	               break;
	            }
	        } while (true);
        }catch(Exception e)
        {
			FileLog.fLogException(e);
        }finally{
        	fis.close();
        	etomApp.dbHelper.endTransaction();
        	// Always runs, restarting the exchange service after the stream is closed and the
        	// transaction ended.
        	etomApp.qxtExchange.startService();
        }
        
       return blnUpflag;
    }
}
