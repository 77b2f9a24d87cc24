/*
 * Static helpers: a repeating-key XOR over UTF-8 bytes, a padded hex digest, calendar formatting
 * in a given pattern and zone, parsing timestamp text into calendars, and tablet checks from
 * resource flags and the device model. Each parser reads the text as GMT, then switches the
 * calendar to the device's default zone; this keeps the instant and changes only the fields read
 * later. On a parse failure the calendar keeps the current time and stays in GMT.
 */
package com.cytetor.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.cytetor.core.R;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class Utilities {

	/**
	 * Shared by every setupDateWithoutZ call, which sets its zone again each time before parsing.
	 */
	private static SimpleDateFormat formatWithoutZ = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"); 
	/**
	 * Built on the first setupTribuneDate call and reused after that.
	 */
	private static SimpleDateFormat basicformat;



	/**
	 * Each UTF-8 byte of the text is XORed with the key's bytes in turn, and the resulting bytes
	 * are decoded back as UTF-8. An empty key makes any non-empty text throw an index error, and
	 * null is returned if UTF-8 is unsupported.
	 */
	public static String obfuscate(String stringToObscure, String key) {
		String encoded = "";
		try {
			byte[] keyBytes = key.getBytes("UTF-8");
			byte[] byteEncoded = stringToObscure.getBytes("UTF-8");
			byte[] result = new byte[byteEncoded.length];

			// XOR each byte with the key, repeating the key as needed.
			for(int i=0, kid = 0; i < byteEncoded.length; i++) {
				result[i] = (byte) (byteEncoded[i] ^ keyBytes[kid]);	
				kid++;
				// Wraps the key index back to zero, so with a 3-byte key, text byte 3 uses key
				// byte 0 again.
				if(kid == keyBytes.length) 
					kid = 0;
			}


			encoded = new String(result, "UTF-8");

		} catch (UnsupportedEncodingException e) {
			Log.d("", "Error in obfuscation encoding", e);
			return null;
		}
		return encoded;
	}

	/**
	 * Digests the text's bytes in the platform charset using the algorithm named by the local
	 * string. If that algorithm is not found, the stack trace is printed and the initial string is
	 * returned.
	 */
	public static String md5(String passwd) {
		String algorithm = "";
		String encoded = "";

		try {
			MessageDigest digest = MessageDigest.getInstance(algorithm);
			byte[] messageDigest = digest.digest(passwd.getBytes());

			// Signum 1 reads the digest as positive, so a first byte of 0x80 or more gives no
			// minus sign.
			BigInteger number = new BigInteger(1,messageDigest);
			// Leading zero bytes vanish in toString, so zeros are prepended up to 32 characters; a
			// digest starting 0x0A yields 31 characters, padded to "0a…".
			encoded = number.toString(16);
			while (encoded.length() < 32) encoded = "0" + encoded;


		} catch(NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return encoded;
	}

	public static String getTimeString(GregorianCalendar calendar) {
		return getDateFromFormat(calendar, "");
	}

	public static String getTimeStringWithTimeZone(GregorianCalendar calendar, TimeZone timeZone) {
		return getDateFromFormatWithTimeZone(calendar, "", timeZone);
	}

	/**
	 * Formats in the calendar's own zone; any exception, such as a bad pattern, is printed and the
	 * initial result is returned.
	 */
	public static String getDateFromFormat(GregorianCalendar calendar, String dateFormat) {

		SimpleDateFormat format;
		String result = ""; 
		try {
			format = new SimpleDateFormat(dateFormat);
			format.setCalendar(calendar);
			format.setTimeZone(calendar.getTimeZone());
			result = format.format(calendar.getTime());
		}catch(Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getDateFromFormatWithTimeZone(GregorianCalendar calendar, String dateFormat, TimeZone tz) {

		// Copies the instant into a new calendar in the target zone, leaving the caller's calendar
		// untouched; 12:00 GMT formats as 14:00 for a zone two hours ahead.
		GregorianCalendar newCalendar = new GregorianCalendar(tz);
		newCalendar.setTimeInMillis(calendar.getTimeInMillis());
		
		SimpleDateFormat format;
		String result = ""; 
		try {
			format = new SimpleDateFormat(dateFormat);
			format.setCalendar(newCalendar);
			format.setTimeZone(newCalendar.getTimeZone());
			result = format.format(newCalendar.getTime());
		}catch(Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static GregorianCalendar setupDate(String dateString) {

		GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		SimpleDateFormat sdf;
		sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'"); 
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			calendar.setTime(sdf.parse(dateString));
			calendar.setTimeZone(TimeZone.getDefault());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calendar;
	}

	public static GregorianCalendar setupDateWithMillis(String dateString) {

		GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		SimpleDateFormat sdf;
		sdf = new SimpleDateFormat(""); 
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			calendar.setTime(sdf.parse(dateString));
			calendar.setTimeZone(TimeZone.getDefault());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calendar;
	}
	
	
	public static GregorianCalendar setupDateWithoutMillis(String dateString) {

		GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		SimpleDateFormat sdf;
		sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'"); 
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		
		// Text with a dot is rebuilt from its first two dot-separated pieces; anything after a
		// second dot is dropped.
		String[] sanitizer = dateString.split("\\.");
		if(sanitizer.length > 1) {
			int index = sanitizer[sanitizer.length-1].indexOf("");
			sanitizer[sanitizer.length-1] = sanitizer[sanitizer.length-1].substring(index);
			dateString = sanitizer[0] + sanitizer[1];
		}
		
		try {
			calendar.setTime(sdf.parse(dateString));
			calendar.setTimeZone(TimeZone.getDefault());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calendar;
	}
	
	
	/**
	 * Uses the same dot handling, but the pattern stops at minutes, so "2012-05-01T10:30Z" parses
	 * while text that still has seconds fails.
	 */
	public static GregorianCalendar setupDateWithoutSeconds(String dateString) {

		GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		SimpleDateFormat sdf;
		sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'");  
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		
		String[] sanitizer = dateString.split("\\.");
		if(sanitizer.length > 1) {
			int index = sanitizer[sanitizer.length-1].indexOf("");
			sanitizer[sanitizer.length-1] = sanitizer[sanitizer.length-1].substring(index);
			dateString = sanitizer[0] + sanitizer[1];
		}
		
		try {
			calendar.setTime(sdf.parse(dateString));
			calendar.setTimeZone(TimeZone.getDefault());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calendar;
	}
	
	public static GregorianCalendar setupDateWithoutZ(String dateString) {

		GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		// Reset on each call because the formatter is static and shared.
		formatWithoutZ.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			calendar.setTime(formatWithoutZ .parse(dateString));
			calendar.setTimeZone(TimeZone.getDefault());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calendar;
	}

	/**
	 * Parses minutes-precision text with the lazily built formatter; a failure is swallowed
	 * without any logging.
	 */
	public static GregorianCalendar setupTribuneDate(String date) {
		GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		if (basicformat == null) {
		    basicformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'"); 
		    basicformat.setTimeZone(TimeZone.getTimeZone("GMT"));
		}
		try {
			calendar.setTime(basicformat.parse(date));
			calendar.setTimeZone(TimeZone.getDefault());
		} catch (ParseException e) {
		}
		return calendar;		
	}

	public static GregorianCalendar setupCalendarFromFormat(String dateString, String format) {

		GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		SimpleDateFormat sdf;
		// The caller's pattern goes straight to the constructor, so an invalid pattern throws
		// instead of being caught below.
		sdf = new SimpleDateFormat(format); 
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			calendar.setTime(sdf.parse(dateString));
			calendar.setTimeZone(TimeZone.getDefault());
		} catch (ParseException e) {
			e.printStackTrace();
			}
		return calendar;
	}

	
	/**
	 * True if the resource flag is set or the model name contains "kindle" in any case; a
	 * NullPointerException, such as from a null context, gives false.
	 */
	public static boolean isTablet(Context context) {
		try {
			return (context.getResources().getBoolean(R.bool.isTablet) || Build.MODEL.toLowerCase().contains("kindle") || 
					Build.MODEL.equals("") || Build.MODEL.equals(""));
		} catch (NullPointerException exception) {
			return false;
		}	
	}
	
	/**
	 * Makes the same checks with the small-tablet flag but catches nothing, so a null context
	 * throws.
	 */
	public static boolean isSmallTablet(Context context) {
		return (context.getResources().getBoolean(R.bool.isSmallTablet) || Build.MODEL.toLowerCase().contains("kindle") || 
				Build.MODEL.equals("") || Build.MODEL.equals(""));
	}

}
