/*
 * Starts background downloads of zipped resource packages to external storage, with one
 * ResDownTask per kind. Each start method first checks for an SD card and refuses to run while
 * that kind's task is still busy. It then builds the server URL, the temporary zip path and the
 * final folder from the kind's name and hands them to the task. The uri, dpath and rpath fields
 * are scratch values that each start call overwrites; the task keeps its own references from
 * setDownInfo.
 */
package com.lanveria.entity.resdown;

import android.os.AsyncTask;

import com.lanveria.entity.common.SDTools;

import java.io.File;

public class ManageResDown {

	/**
	 * Computed once at class load from the SD card root. It ends with a separator, so kind names
	 * can be appended directly.
	 */
	public static  final  String	RESOURCE_PATH = SDTools.getSDCardRoot()+File.separator+"lanveria_lordland_res"+File.separator;
	
	private static String		commonuri		= "http://cache.downloads.example/mobile/downloadpackage/";
	private static String 		animation		= "animation";
	private static String 		expression		= "expression";
	private static String 		sound			= "";
	private static String		appendix		= ".zip";
	
	private static final int	ANIMATION		= 1;
	private static final int	EXPRESSION		= 2;
	private static final int	SOUND			= 3;
	
	private String 				dpath			= null;  				//zip包的临时存储路径
	private String 				rpath			= null;  				//资源的最终路径
	private String 				uri				= null;  				//资源所在服务器上的uri
	
	private ResDownTask 		aniDownTask 	= null;
	private ResDownTask 		expDownTask 	= null;
	private ResDownTask 		soundDownTask 	= null;
	
	/**
	 * Maps a kind to a temporary zip at the SD card root; for example, ANIMATION gives root +
	 * separator + "animation.zip". An unknown kind returns null.
	 */
	private String genPathByKind( int kind ) 
	{
		String path = null;
		switch ( kind ) 
		{
		case ANIMATION:
			path =  SDTools.getSDCardRoot() + File.separator + animation + appendix;
			break;
		case EXPRESSION:
			path =  SDTools.getSDCardRoot() + File.separator + expression + appendix;
			break;
		case SOUND:
			path =  SDTools.getSDCardRoot() + File.separator + sound + appendix;
			break;
		default: break;
		}
		
		return path;
	}
	
	/**
	 * Builds commonuri + name + ".zip"; an unknown kind returns null.
	 */
	private String genUriByKind( int kind ) 
	{
		String url = null;
		switch ( kind ) 
		{
		case ANIMATION:
			url = commonuri + animation + appendix;
			break;
		case EXPRESSION:
			url = commonuri + expression + appendix;
			break;
		case SOUND:
			url = commonuri + sound + appendix;
			break;
		default: break;
		}
		return url;
	}

	public void deleteDownRes(){}
	
	public void startDownAnimation()
	{
		if ( !SDTools.isSDCardExist() ) {
			return;
		}
		// a task runs once: a finished one is replaced, a running one is left to finish
		if ( aniDownTask == null || aniDownTask.getStatus() == AsyncTask.Status.FINISHED ) {
			aniDownTask = new ResDownTask();
		} else {
			return;
		}

		uri = genUriByKind( ANIMATION );
		dpath = genPathByKind( ANIMATION );
		// The final folder is, for example, RESOURCE_PATH + "animation", with no trailing
		// separator.
		rpath = RESOURCE_PATH+animation;
		aniDownTask.setDownInfo( uri, dpath, rpath );
		// The argument is not read by the task.
		aniDownTask.execute( 0 );
		
	}
	
	public void startDownExpression()
	{
		//1. 检查sdcard是否存在！！！！
		if ( !SDTools.isSDCardExist() ) {
			return;
		}
		
		//2.执行下载任务。
		if ( expDownTask == null || expDownTask.getStatus() == AsyncTask.Status.FINISHED ) {
				expDownTask = new ResDownTask();
		} else {
			return;
		}
		uri = genUriByKind( EXPRESSION );
		dpath = genPathByKind( EXPRESSION );
		rpath = RESOURCE_PATH+expression;
		expDownTask.setDownInfo( uri, dpath, rpath );
		expDownTask.execute( 0 );
	}
	
	public void startDownSound()
	{
		//1. 检查sdcard是否存在！！！！
		if ( !SDTools.isSDCardExist() ) {
			return;
		}
		
		//2.执行下载任务。
		if ( soundDownTask == null || soundDownTask.getStatus() == AsyncTask.Status.FINISHED ) {
				soundDownTask = new ResDownTask();
		} else {
			return;
		}
		uri = genUriByKind( SOUND );
		dpath = genPathByKind( SOUND );
		rpath = RESOURCE_PATH+sound;
		soundDownTask.setDownInfo( uri, dpath, rpath );
		soundDownTask.execute( 0 );
	}
}
