/*
 * Encrypts and decrypts strings with AES, using a key that generateKey builds from a pin and a
 * type. Both methods return null for null or empty input and for any cipher failure, so callers
 * never get an exception. Each creates a throwaway instance only to reach the key fields.
 */
package com.pelvatix.wifios.kave.db;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESAlgorithm {
	String fios = "fios";
	String facebook ="fcbook";
	String twitter ="twiter";
	String widget="widget";
    
	public static byte[]  encrypt(String pin, String message, String type) {
	   if (pin == null || message == null || type == null || pin.length() == 0 || message.length() == 0 || type.length() == 0) {
		   return null;
	   }
	   
	   AESAlgorithm aesAlgo = new AESAlgorithm();
	   String strKey = aesAlgo.generateKey(pin, type);
	   
	   SecretKeySpec skeySpec = new SecretKeySpec(strKey.getBytes(), "AES");
	   
	   try {
		   Cipher cipher = Cipher.getInstance("AES");
		   cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		   return cipher.doFinal(message.getBytes());
	   } catch (Exception ex) {
		   ex.printStackTrace();
	   }
	   return null;
	}
	
	public static String decrypt(String pin, byte[] encryptedData, String type) {
		if (pin == null || encryptedData == null || type == null || pin.length() == 0 || encryptedData.length == 0 || type.length() == 0) {
		   return null;
	   } 
		
		AESAlgorithm aesAlgo = new AESAlgorithm();
		 String strKey = aesAlgo.generateKey(pin, type);
		   
		 SecretKeySpec skeySpec = new SecretKeySpec(strKey.getBytes(), "AES");
		   
		 try {
			 Cipher cipher = Cipher.getInstance("AES");
			 cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			 byte[] decrypted = cipher.doFinal(encryptedData);
			 return new String(decrypted);
		 } catch (Exception ex) {
			ex.printStackTrace();
		 }
		 return null;
	}

   /**
    * Builds "fios" plus the pin, padded with '0' or cut to six characters, plus a type suffix. Pin
    * "123" with type "twitter" gives "fios123000twiter", 16 characters. Every suffix has six
    * characters, so the key is always 16 characters long. Any type other than facebook or twitter
    * takes the widget suffix.
    */
   private String  generateKey(String strKey ,String type)
   {
	  StringBuffer  buffer  = new StringBuffer();
	  buffer.append(fios);
	   
	  if(strKey.length() <= 5)
	  {
	    int len = strKey.length();
		for(int i = 0 ; i < 6 - len; i++)
	    {
	       strKey = strKey + "0";
        }		    	    
	   }
	   else
	   {
	      strKey = strKey.substring(0,6);
	   }
	   buffer.append(strKey);	 
	   if(type.equalsIgnoreCase("facebook")) buffer.append(facebook);
	   else if(type.equalsIgnoreCase("twitter")) buffer.append(twitter);
	   else  buffer.append(widget);
	   return  buffer.toString();
   }
   
}
