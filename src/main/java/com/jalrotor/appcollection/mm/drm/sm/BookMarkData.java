/*
 * Keeps playback bookmarks in an XML file in the app's private files directory, keyed by a device
 * ID and a video URL under UserList/USER/VIDEOS/VIDEO. Nothing is cached in memory. GetBookMarkPos
 * parses the file and runs one XPath query per call. SetBookMarkPos parses or creates the
 * document, adds, updates or removes one VIDEO entry, then rewrites the whole file, and both build
 * their queries through xpathLiteral. A position of 0 doubles as "no bookmark": the reader returns
 * 0 for any miss or error, and the writer drops an existing entry when given 0.
 */
package com.jalrotor.appcollection.mm.drm.sm;

import android.content.Context;

import com.jalrotor.appcollection.utils.mm.MsvLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class BookMarkData {

	private static final String logtitle = "MSC_HLS_VOD_tester:BookMarkData";
	/*
	 * UserList	
	 *	--USER
	 * 		--ID
	 * 		--VIDEOS
	 * 			--VIDEO
	 * 				--URL
	 * 				--POS
	 */
	private static final String HLS_BOOKMARK_FILE = "mm_msv_sm_bookmark.XML";

	/**
	 * XPath 1.0 string literals have no escape sequence, so the value is wrapped in whichever
	 * quote it lacks; if it holds both kinds it is split on double quotes and rebuilt with concat.
	 * For a"b'c this gives concat("a", '"', "b'c"). The -1 limit keeps empty pieces, so a leading
	 * or trailing double quote still gets its separator. A null value becomes the text null
	 * through String.valueOf.
	 */
	private static String xpathLiteral(String value) {
		String s = String.valueOf(value);
		if (s.indexOf('"') < 0) {
			return "\"" + s + "\"";
		}
		if (s.indexOf('\'') < 0) {
			return "'" + s + "'";
		}
		StringBuilder sb = new StringBuilder("concat(");
		String[] parts = s.split("\"", -1);
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) {
				sb.append(", '\"', ");
			}
			sb.append('"').append(parts[i]).append('"');
		}
		sb.append(')');
		return sb.toString();
	}
	/**
	 * Returns the saved position for the device and URL, or 0 when the file is missing or empty,
	 * no entry matches, the entry has no POS, or parsing or number conversion fails; errors are
	 * only logged.
	 */
	public static long GetBookMarkPos(Context context, String DeviceID, String strURL){ 
		MsvLog.d(logtitle, "GetBookMarkPos: " + HLS_BOOKMARK_FILE);
		
		String strPath;
		strPath = context.getFilesDir().toString() + "/" + HLS_BOOKMARK_FILE;
		MsvLog.d(logtitle, "GetBookMarkPos: " + strPath);
		File file = new File(strPath);
		if (file.exists()) {
			long len = file.length();
			if(len == 0){
				return 0;
			}else{
				//parse the file
				DocumentBuilderFactory dbf;
				DocumentBuilder db;
				Document doc;
				Node userNode;
				Node videoNode;
				XPath xpath;
				try {
					dbf = DocumentBuilderFactory.newInstance();
					db = dbf.newDocumentBuilder();
					doc = db.parse(file);

					xpath = XPathFactory.newInstance().newXPath();
					// One path selects the matching VIDEO element itself, not a USER; when several
					// match, XPathConstants.NODE yields the first in document order.
					userNode = (Node) xpath.evaluate(String.format("/UserList/USER[ID=%s]/VIDEOS/VIDEO[URL=%s]", xpathLiteral(DeviceID), xpathLiteral(strURL)), doc, XPathConstants.NODE);
					if(userNode == null){
						return 0;
					}
					videoNode = (Node) xpath.evaluate("POS", userNode, XPathConstants.NODE);
					if(videoNode == null){
						return 0;
					}
					// Long.valueOf rejects an empty POS or one padded with whitespace, and that
					// NumberFormatException falls into the generic catch, giving 0.
					return Long.valueOf(videoNode.getTextContent());
				} catch (XPathExpressionException e) {
					MsvLog.e(logtitle, e.getMessage());
				}catch (Exception e){
					MsvLog.e(logtitle, e.getMessage());
				}
				return 0;
			}
		} else{
			return 0;
		}
	}
	/**
	 * Loads the bookmark document or starts a fresh UserList, applies one change for the device
	 * and URL, and writes the result back over the file. A new device gets a USER with one VIDEO,
	 * and a known device with a new URL gets a VIDEO appended to its VIDEOS. A known URL gets its
	 * POS replaced, or its VIDEO removed when lPos is 0.
	 */
	public static void SetBookMarkPos(Context context, String DeviceID, String strURL, long lPos){
		MsvLog.d(logtitle, "***SetBookMarkPos***");
		
		String strPath;
		strPath = context.getFilesDir().toString() + "/" + HLS_BOOKMARK_FILE;
		MsvLog.d(logtitle, "SetBookMarkPos: " + strPath);
		File file = new File(strPath);
		DocumentBuilderFactory dbf;
		DocumentBuilder db;
		Document doc = null;
		XPath xpath;
		Node root = null;
		Node user = null;
		Node id = null;
		Node videos = null;
		Node video_group = null;
		Node url = null;
		Node pos = null;
		dbf = DocumentBuilderFactory.newInstance();
		try {
			db = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException e1) {
			MsvLog.e("BookMarkData", "Exception = " + e1.getMessage());
			db = null;
		}
		// A missing or zero-length file is treated as holding no bookmarks, since parsing an empty
		// file would fail.
		boolean bIsNewDoc = false;
		if(file.exists()){
			long len = file.length();
			if(len == 0)
			{
				bIsNewDoc = true;
			}
		
		} else
		{
			bIsNewDoc = true;
		}
		if(bIsNewDoc)
		{
			// create new one
			doc = db.newDocument();
			root = doc.createElement("UserList");
			doc.appendChild(root);
		}
		else
		{
			// parse the file
			try {
				doc = db.parse(file);
			} catch (SAXException e) {
				MsvLog.e("BookMarkData", "Exception = " + e.getMessage());
				doc = null;
			} catch (IOException e) {
				MsvLog.e("BookMarkData", "Exception = " + e.getMessage());
				doc = null;
			}
			// If the existing file cannot be parsed, a new empty document takes its place, so
			// every earlier bookmark is lost once this call saves.
			if(doc == null)
			{
				// unreadable file: start a new one
				doc = db.newDocument();
				root = doc.createElement("UserList");
				doc.appendChild(root);
			}
			else
			{
				doc.getDocumentElement().normalize();
				root = doc.getDocumentElement();
			}
		}
		
		xpath = XPathFactory.newInstance().newXPath();
		Node userNode = null;
		try {
			userNode = (Node) xpath.evaluate(String.format("/UserList/USER[ID=%s]", xpathLiteral(DeviceID)), doc, XPathConstants.NODE);
		} catch (XPathExpressionException e) {
			MsvLog.e("BookMarkData", "Exception = " + e.getMessage());
			userNode = null;
		}
		if(userNode == null)
		{
			user = doc.createElement("USER");
			id = doc.createElement("ID");

			// An empty ID is stored as a single space text node rather than an empty element.
			if(DeviceID.length() == 0)
			{
				id.appendChild(doc.createTextNode(" "));
			}
			else
			{
				String strDeviceID = DeviceID;
				id.appendChild(doc.createTextNode(strDeviceID.toString()));
			}
			user.appendChild(id);

			videos = doc.createElement("VIDEOS");
			video_group = doc.createElement("VIDEO");
			url = doc.createElement("URL");
			if(strURL.length() == 0)
			{
				url.appendChild(doc.createTextNode(" "));
			}
			else
			{
				url.appendChild(doc.createTextNode(strURL));
			}
			video_group.appendChild(url);
			// In this branch a position of 0 is still written, because removal applies only to an
			// entry that already exists.
			String strPos = String.valueOf(lPos);
			pos = doc.createElement("POS");
			pos.appendChild(doc.createTextNode(strPos));
			video_group.appendChild(pos);
			videos.appendChild(video_group);
			user.appendChild(videos);

			root.appendChild(user);
		}
		else
		{
			Node vdNode = null;
			try {
				// Relative to the USER element, so only this device's videos are searched.
				vdNode = (Node) xpath.evaluate(String.format("VIDEOS/VIDEO[URL=%s]", xpathLiteral(strURL)), userNode, XPathConstants.NODE);
			} catch (XPathExpressionException e) {
				MsvLog.e("BookMarkData", "Exception = " + e.getMessage());
				vdNode = null;
			}
			if(vdNode == null)
			{
				try {
					// The new VIDEO goes into the first VIDEOS child of this user.
					videos = (Node)xpath.evaluate("VIDEOS", userNode, XPathConstants.NODE);
				} catch (XPathExpressionException e) {
					MsvLog.e("BookMarkData", "Exception = " + e.getMessage());
					videos = null;
				}
				video_group = doc.createElement("VIDEO");
				url = doc.createElement("URL");
				if(strURL.length() == 0)
				{
					url.appendChild(doc.createTextNode(" "));
				}
				else
				{
					url.appendChild(doc.createTextNode(strURL));
				}
				video_group.appendChild(url);

				String strPos = String.valueOf(lPos);
				pos = doc.createElement("POS");
				pos.appendChild(doc.createTextNode(strPos));
				video_group.appendChild(pos);

				videos.appendChild(video_group);
			}
			else
			{
				Node vpos = null;
				try {
					vpos = (Node) xpath.evaluate("POS", vdNode, XPathConstants.NODE);
				} catch (XPathExpressionException e) {
					MsvLog.e("BookMarkData", "Exception = " + e.getMessage());
					vpos = null;
				}
				if(lPos == 0) // position 0 removes the bookmark
				{
					try {
						videos = (Node) xpath.evaluate("VIDEOS", userNode, XPathConstants.NODE);
					} catch (XPathExpressionException e) {
						MsvLog.e("BookMarkData", "Exception = " + e.getMessage());
						videos = null;
					}
					videos.removeChild(vdNode);
				}
				else
				{
					// An entry without a POS element is left unchanged for a nonzero position.
					if(vpos != null)
					{
						String strPos = String.valueOf(lPos);
						
						pos = doc.createElement("POS");
						pos.appendChild(doc.createTextNode(strPos));

						// A fresh POS element replaces the old one instead of its text being
						// edited.
						vdNode.replaceChild(pos, vpos);
					}
				}
			}
		}

		DOMSource source = new DOMSource(doc);
		
		StreamResult result;
		try{
			// FileOutputStream truncates the file, so the serialized document fully replaces the
			// previous contents.
			result = new StreamResult(new FileOutputStream(file));
		} catch (FileNotFoundException e1) {
			MsvLog.e("BookMarkData", "Exception = " + e1.getMessage());
			result = null;
		}
		// save the doc to xml file
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		Transformer transformer = null;
		{
	        try {
				transformer = transformerFactory.newTransformer();
				// Output is UTF-8 with an XML declaration and indented elements.
				transformer.setOutputProperty(OutputKeys.ENCODING,"utf-8");
				transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");    
				transformer.setOutputProperty(OutputKeys.INDENT, "yes");              
			} catch (TransformerConfigurationException e) {
				MsvLog.e("BookMarkData", "Exception = " + e.getMessage());
				transformer = null;
			}
	        try {
				transformer.transform(source, result);
			} catch (TransformerException e) {
				MsvLog.e("BookMarkData", "Exception = " + e.getMessage());
			}
		}
   	}

}
