/*
 * Maps an archive file to its reader: only a file named exactly OfflineCache yields an
 * ArcGISCacheArchive, while any other name or an exception, such as from a null file, yields null.
 */
package com.synodor.tileprovider.modules;

import java.io.File;

public class ArchiveFileFactory {
	
	public ArchiveFileFactory(){
		
	}
	  //注册文件名称以及处理的类
     public static IArchiveFile getArchiveFile(File file){
    	 try{
    		 if(file.getName().equals("OfflineCache")){
    	    		 return new ArcGISCacheArchive();
    	    	 }
    	 
    	 }catch(Exception e){
    		
    	 }
    	 return null;
     }
}
