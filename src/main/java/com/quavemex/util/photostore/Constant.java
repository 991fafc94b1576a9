package com.quavemex.util.photostore;

import java.util.ArrayList;

/**
 * 本地图片选择用到的数据
 */
public class Constant {

	/**
	 * 一个含有图片的文件夹
	 */
	public static class ImageFolderInfo {
		/** 文件夹中的图片路径 */
		public ArrayList<String> filePathes = new ArrayList<String>();
		/** 文件夹路径 */
		public String path;
		/** 图片数 */
		public int pisNum;
	}
}
