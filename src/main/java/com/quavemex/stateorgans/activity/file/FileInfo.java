/*
 * Holder for one listed entry: name, path, byte length, folder flag.
 */
package com.quavemex.stateorgans.activity.file;

/**
 * 文件浏览器中的一项
 */
public class FileInfo {
	public String Name;
	public String Path;
	public long Size;
	public boolean IsDirectory;
}
