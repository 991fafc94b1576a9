package com.quavemex.util.constants;

/**
 * 全局常量：服务器地址与本地目录。地址可在登录页修改，因此不是final。
 * 服务器地址默认指向本机的服务（可用系统属性 qxt.server 改为别的地址）。
 */
public class ComConstants {
	/** 服务器地址 */
	public static String IPADDRESS = System.getProperty("qxt.server", "http://127.0.0.1:8081");
	/** OA服务器地址 */
	public static String IPADDRESSForOA = IPADDRESS;
	/** 通讯录服务器地址 */
	public static String ContactIPADDRESS = IPADDRESS;
	/** 在线测试服务器地址 */
	public static String TESTIPADDRESS = IPADDRESS + "/";

	/** 程序目录 */
	public static String SD_DIRS = DirsUtil.getSD_DIRS();
	/** 下载目录（以"/"结尾，后面直接接文件名） */
	public static String SD_DOWNLOADS = DirsUtil.getSD_DOWNLOADS();
	/** 日志目录 */
	public static String SD_LOG = SD_DIRS + "/log";
	/** 照片目录 */
	public static String SD_PHOTOS = DirsUtil.getSD_PHOTOS();
}
