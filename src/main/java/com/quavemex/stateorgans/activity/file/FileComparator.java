/*
 * Orders FileInfo entries so that directories come before non-directories, and entries of the same
 * kind sort by case-sensitive String order of Name.
 */
package com.quavemex.stateorgans.activity.file;

import java.util.Comparator;

public class FileComparator implements Comparator<FileInfo> {

    public int compare(FileInfo file1, FileInfo file2)
    {
        if(file1.IsDirectory&&!file2.IsDirectory)
            return -1000;
        else if(!file1.IsDirectory&&file2.IsDirectory)
            return 1000;
        else{
        	
        	return file1.Name.compareTo(file2.Name);
        	
        }
    }
}
