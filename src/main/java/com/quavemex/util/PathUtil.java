/*
 * Holds a set of URLs built from one host address. setHostUrl stores the host and derives the
 * service, APK path, version and delete-database flag URLs from it, so those getters return null
 * until it has been called. Calling one of those setters afterwards replaces only that one value.
 * apkBaseName is never derived and must be set on its own.
 */
package com.quavemex.util;

/**
 * URL工具类
 */
public class PathUtil {
	/**
	 * 此处所指的是主机地址
	 */
	private String hostUrl;
	/** 服务地址 */
	private String serviceUrl;
	/** 检测版本服务地址 */
	private String versionUrl;
	/** 安装包路径 */
	private String apkPathUrl;
	/** apk安装包名称 */
	private String apkBaseName;
	/**
	 * 是否需要删除本地数据库
	 */
	private String isNeedDeleteDb;

	/** 获得主机地址 */
	public String getHostUrl() {
		return hostUrl;
	}

	/** 设置主机地址 */
	public void setHostUrl(String hostUrl) {
		// For a host H, the service URL becomes H/WebServices.ashx, the APK and version URLs both
		// become H/, and the flag URL becomes H/ISNeedDeleteDB.txt. A host that already ends in a
		// slash gives a double slash.
		this.hostUrl = hostUrl;
		// 设置需要的Url等
		setServiceUrl(hostUrl + "/WebServices.ashx");
		setApkPathUrl(hostUrl + "/");
		setVersionUrl(hostUrl + "/");
		// 标记是否需要删除本地数据库的TXT文件
		setIsNeedDeleteDb(hostUrl + "/ISNeedDeleteDB.txt");
	}

	public void setIsNeedDeleteDb(String isNeedDeleteDb) {
		this.isNeedDeleteDb = isNeedDeleteDb;
	}

	public String getIsNeedDeleteDb() {
		return isNeedDeleteDb;
	}

	public String getServiceUrl() {
		return serviceUrl;
	}

	public void setServiceUrl(String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}

	public String getVersionUrl() {
		return versionUrl;
	}

	public void setVersionUrl(String versionUrl) {
		this.versionUrl = versionUrl;
	}

	public String getApkPathUrl() {
		return apkPathUrl;
	}

	public void setApkPathUrl(String apkPathUrl) {
		this.apkPathUrl = apkPathUrl;
	}

	public String getApkBaseName() {
		return apkBaseName;
	}

	public void setApkBaseName(String apkBaseName) {
		this.apkBaseName = apkBaseName;
	}


}
