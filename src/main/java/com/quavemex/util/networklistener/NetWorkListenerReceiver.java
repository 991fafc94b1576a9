/*
 * Reacts to connectivity-change broadcasts. When an active network is available it starts
 * SubmitService; otherwise it writes a debug line to FileLog. In both cases it then logs the Wi-Fi
 * and mobile states and registers a phone listener that logs each signal-strength change. The
 * listener is kept in a static field, so each broadcast first unregisters the listener from the
 * previous one. That keeps at most one listener from this receiver active across receiver
 * instances.
 */
package com.quavemex.util.networklistener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.quavemex.util.log.FileLog;
import com.quavemex.util.submitservice.SubmitService;

public class NetWorkListenerReceiver extends BroadcastReceiver{

	/**
	 * Static so that a later broadcast, handled by a new receiver instance, can still reach and
	 * unregister the listener that an earlier broadcast registered.
	 */
	private static PhoneStateListener sSignalListener;

	@Override
	public void onReceive(Context context, Intent intent) {
		// 如果相等的话就说明网络状态发生了变化
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			// Only an active network that reports itself available starts SubmitService, and the
			// service is started on every such broadcast, not only after a change from offline.
			if (networkInfo != null && networkInfo.isAvailable()) {
				Intent intent_s = new Intent();
	            intent_s.setClass(context, SubmitService.class);
	            context.startService(intent_s);
				networkInfo.getTypeName();
			} else {
				FileLog.fLogDebug("mark 没有可用网络");
			}
			// Both logging steps run whether or not a network is available.
			GetConnectInfo(context);
			getPhoneSignal(context);
		}
	}
	
	/**
	 * 得到手机信号强度
	 */
	public void getPhoneSignal(Context context)
	{
		//获得 TelephonyManager 
		TelephonyManager tel = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		//创建一个 TracePhoneStateListener 对象
		if (sSignalListener != null) {
			// Unregistering the previous listener first stops repeated broadcasts from stacking up
			// listeners that would each log every signal change.
			tel.listen(sSignalListener, PhoneStateListener.LISTEN_NONE);
		}
		TracePhoneStateListener myPhoneSignalListener = new TracePhoneStateListener();
		sSignalListener = myPhoneSignalListener;
		//监听信号强度
		tel.listen(myPhoneSignalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}
	/**
	 * Builds one multi-line log entry per signal change and chooses GSM fields or CDMA/EVDO fields
	 * by isGsm().
	 */
	private class TracePhoneStateListener extends PhoneStateListener{
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);
			StringBuilder sb = new StringBuilder();
			boolean isGSM = signalStrength.isGsm();//true 表明当前网络运营商网络类型为 GSM（ 包括 GPRS 3G 等类型）false 表明当前网络运营商网络类型为 CDMA 
			sb.append("isGSM=").append(isGSM);
			if(isGSM){
				try{
					int gsmSth_asu = signalStrength.getGsmSignalStrength();
					// Converts ASU to dBm with dBm = 2*ASU - 113, so 15 ASU gives -83 dBm, while
					// 99, which the label lists apart from 0-31, would print as 85 dBm.
					int gsmSth_dBm = gsmSth_asu*2-113;
					sb.append("\nsignalStrength=").append(gsmSth_dBm).append("dBm, ").append(gsmSth_asu).append("asu(0-31, 99)");
					sb.append("\nbitErrRate=").append(signalStrength.getGsmBitErrorRate());
				}catch (Exception e) {
					FileLog.fLogException(e);
				}
			}else{
				try {
					// Cdma
					sb.append("\nCDMA signalStrength Info: dBm=").append(signalStrength.getCdmaDbm()).append(", Ecio=").append(signalStrength.getCdmaEcio());
					// Evdo
					sb.append("\nEvdo Info: dBm=").append(signalStrength.getEvdoDbm()).append(", Ecio=").append(signalStrength.getEvdoEcio()).append(", Snr=").append(signalStrength.getEvdoSnr());
				}catch (Exception e) {
					FileLog.fLogException(e);
				}
			}
			// The entry is logged even after a branch threw, so it may hold only the isGSM line.
			FileLog.flog(sb.toString());
		}
	}
	/**
	 * Logs one line per radio, for example Wi-Fi:[Available][Connected] followed by
	 * 3G:[UnAvailable]; a radio with no NetworkInfo gets its label with no brackets, and any
	 * exception is logged rather than thrown.
	 */
	void GetConnectInfo(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
			NetworkInfo nif_wifi=cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI); 
			NetworkInfo nif_mobi=cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); 
			String str="Wi-Fi:";
			if(nif_wifi!=null)
			{ 
				if(nif_wifi.isAvailable()){str=str+"[Available]";}
				else {str=str+"[UnAvailable]";}
				if(nif_wifi.isConnected()) {str=str+"[Connected]";}
			}
			str=str+"\n3G:";
			if(nif_mobi!=null)
			{ 
				if(nif_mobi.isAvailable()){str=str+"[Available]";}
				else {str=str+"[UnAvailable]";}
				if(nif_mobi.isConnected()) {str=str+"[Connected]";}
			}
			FileLog.flog(str);
		} catch (Exception e) {
			FileLog.fLogException(e);
		} 
	}
}
