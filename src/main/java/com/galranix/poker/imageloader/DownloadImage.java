/*
 * Opens an HTTP connection to the given address and decodes the response into a Bitmap, returning
 * null when the address is malformed or no connection opens.
 */
package com.galranix.poker.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadImage {
	public static Bitmap downloadBitmap(String url) {
		
		BufferedInputStream isImage = null;
		
		
		
		URL aURL = null;   
		try    
		{   
		    aURL = new URL(url);  	    
		}   
		catch (MalformedURLException e)    
		{   
		    e.printStackTrace();    
		    return null;
		}  
		
		
		HttpURLConnection httpURLConnection = null; 
		try{
			httpURLConnection = (HttpURLConnection) aURL.openConnection();
			
		}
		catch(IOException e){
			e.printStackTrace();
			return null;
		}
		
		try{
			try{
				// If reading fails, the stack trace is printed and isImage stays null, so decoding
				// yields null.
				isImage = new BufferedInputStream(httpURLConnection.getInputStream());
			}
			catch(IOException e){
				e.printStackTrace();
			}
			
			return BitmapFactory.decodeStream(isImage);
		}
		finally {
			// Runs whether decoding returns or throws, releasing the connection either way.
			httpURLConnection.disconnect();
		}
		
		
		
	}
}
