/*
 * Sends one HTTP request over HttpURLConnection and returns an HttpCallResult that holds a state
 * code and a text. callHttpRequestAndResponse sets fixed headers and timeouts, attaches the shared
 * cookie jar, and writes a non-blank parameter string as the body through UTFwriter. It then reads
 * a 200 reply either as plain text or as gzip through readZipResponse and decompressGZIPContent.
 * Non-200 replies and thrown exceptions become state codes, which getErrMsgInner and getErrMsg
 * turn into messages.
 */
package com.belnemex.gamesdk.net.net;

import android.annotation.SuppressLint;
import android.util.Log;
import android.webkit.WebSettings;

import com.belnemex.gamesdk.net.cookie.CookieClient;
import com.belnemex.gamesdk.net.cookie.CookieJar;
import com.belnemex.gamesdk.net.exception.NetworkException;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.net.utilss.RuntimeContext;
import com.belnemex.gamesdk.net.utilss.StringHelper;
import com.belnemex.statistics.entity.Constants;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UTFDataFormatException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

@SuppressLint("NewApi")
public class HttpUtility {
    /**
     * state holds either the HTTP response code or one of these values. 408 and 444 are set by the
     * catch block, so an HTTP 408 reply and a local timeout share a state.
     */
    public static final int CALLRESULT_OK = 200;
    public static final int CALLRESULT_SERVER_ERROR = 555;
    public static final int CALLRESULT_TIMEOUT = 408;
    public static final int CALLRESULT_USER_ERROR = 444;
    /**
     * Maps an error code to an exception class; the constructor passes null to registerException,
     * which keeps this empty map.
     */
    private TreeMap<Integer, Class<? extends Exception>> m_dicExceptionClass = new TreeMap<>();
    private class UTFwriter{ 
    	public UTFwriter(DataOutputStream dataOutputStream)
    	{
    		this.dataOutputStream =dataOutputStream;
    	};
    	public DataOutputStream dataOutputStream;
    	/**
    	 * Counts modified UTF-8 bytes per char: 1 for 1..127, 2 up to 2047 (char 0 included), and
    	 * 3 above that. For example, "aé中" gives 1 + 2 + 3 = 6.
    	 */
    	private long countUTFBytes(String str) {
    		  int utfCount = 0;
    		 
    		  int length = str.length();
    		  for (int i = 0; i < length; i++) {
    		   int charValue = str.charAt(i);
    		 
    		   if (charValue > 0 && charValue <= 127) {
    		    utfCount++;
    		   } else if (charValue <= 2047) {
    		    utfCount += 2;
    		   } else {
    		    utfCount += 3;
    		   }
    		  }
    		  return utfCount;
    		 }
    	public final void writeUTF(String str) throws IOException {
    	   long utfCount = countUTFBytes(str);
    	   // Over 65535 bytes the write is refused before any byte is sent. Unlike
    	   // DataOutputStream.writeUTF, no length prefix is written, only the encoded bytes.
    	   if (utfCount > 65535) {
    	      throw new UTFDataFormatException("UTFwrite");
    	   }
    	   writeUTFBytes(str,utfCount);
    	}
    	/**
    	 * Each UTF-16 char is encoded on its own, so a character outside the Basic Multilingual
    	 * Plane becomes two 3-byte sequences. Example: 'é' (0xE9) gives 0xC0 | 0x03 = 0xC3, then
    	 * 0x80 | 0x29 = 0xA9.
    	 */
    	void writeUTFBytes(String str,long count) throws IOException { 
    	  int size = (int) count;
    	  int length = str.length();
    	  byte[] utfBytes = new byte[size];
    	 
    	  int utfIndex = 0;
    	  for (int i = 0; i < length; i++) {
    	   int charValue = str.charAt(i);
    	 
    	   if (charValue > 0 && charValue <= 127) {
    	    utfBytes[utfIndex++] = (byte) charValue;
    	   } else if (charValue <= 2047) {
    	    utfBytes[utfIndex++] =
    	      (byte) (0xc0 | (0x1f & (charValue >> 6)));
    	    utfBytes[utfIndex++] =
    	           (byte) (0x80 | (0x3f & charValue));
    	           
    	   } else {
    	    utfBytes[utfIndex++] =
    	      (byte) (0xe0 | (0x0f & (charValue >> 12)));
    	    utfBytes[utfIndex++] =
    	      (byte) (0x80 | (0x3f & (charValue >> 6)));
    	    utfBytes[utfIndex++] =
    	           (byte) (0x80 | (0x3f & charValue));
    	   }
    	  } 
    	  try {
			// Write failures are printed and passed on, so the request fails instead of going on
			// with a partial or empty body.
			dataOutputStream.write(utfBytes, 0, utfIndex);
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
    	} 
    } 
    /**
     * Milliseconds, applied to both the connect and the read timeout by the four-argument
     * callHttpRequestAndResponse.
     */
    protected static final int REQUEST_HTTP_TIMEOUT = 10000;  
    /**
     * Static, so every instance sends and replaces the same cookie jar; it stays null until a 200
     * reply carries cookies.
     */
    protected static CookieJar currentCookie = null;
    
    String proxyHost;

    public String getProxyHost() {
		return proxyHost;
	}

	public void setProxyHost(String proxyHost) {
		this.proxyHost = proxyHost;
	}

	public String getProxyPort() {
		return proxyPort;
	}

	public void setProxyPort(String proxyPort) {
		this.proxyPort = proxyPort;
	}

	String proxyPort;
    
    public enum HttpMethod {
		GET,
		POST
	}

	public HttpUtility() {		 
		registerException(null);
	}
	
	
	
	public synchronized HttpCallResult callHttpRequestAndResponse(String sUrl, String sEncode, String sParameter,HttpMethod method, int nTimeOut) {
		HttpURLConnection	objConn		= null;
		HttpCallResult result = new HttpCallResult();
		CookieClient cookieClient=new CookieClient();
		try {
			objConn = (HttpURLConnection) new URL(sUrl).openConnection();
			objConn.setDoInput(true);
			objConn.setRequestMethod(method.toString());//设置提交方式
			objConn.setUseCaches(false);
			objConn.setRequestProperty("Accept-Charset",sEncode);
			objConn.setRequestProperty("Accept-Encoding", "gzip");//设置接收数据编码格式	
			objConn.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			objConn.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded" );			
			objConn.setRequestProperty("User-Agent", WebSettings.getDefaultUserAgent(ZtBaseInfo.gContext)+"; SHZT");
			Log.e("User-Agent",WebSettings.getDefaultUserAgent(ZtBaseInfo.gContext)+"; SHZT");
			objConn.setRequestProperty("Cache-Control", "no-cache");
			objConn.setRequestProperty("Pragma", "no-cache");
			objConn.setReadTimeout(nTimeOut);
			objConn.setConnectTimeout(nTimeOut);
			objConn.setInstanceFollowRedirects(true);
			
			if(HttpUtility.currentCookie!=null) {
				cookieClient.setCookies(objConn, HttpUtility.currentCookie);
			}
			//写入body 内容
			if (StringHelper.isNotBlank(sParameter)) {
				// setDoOutput must come before getOutputStream, and the body is written before
				// getResponseCode, which completes the request.
				objConn.setDoOutput(true);
				DataOutputStream objOutStream = new DataOutputStream( objConn.getOutputStream());
				UTFwriter utfWriter = new UTFwriter(objOutStream);
				utfWriter.writeUTF(sParameter);
				objOutStream.close();
			}
			
			
			result.state = objConn.getResponseCode();
			if (result.state == CALLRESULT_OK) {
				//获取返回的内容
				Map<String, List<String>> dicResponseHeaders = objConn.getHeaderFields(); 
				
				// Only a non-empty cookie set replaces currentCookie, so a 200 reply without
				// cookies keeps the previous ones.
				CookieJar responseCookie = cookieClient.getCookies(objConn);
				if(responseCookie !=null && responseCookie.size()>0)
				{
					currentCookie = responseCookie;
				}
				
				// Both header spellings are checked and only the first value is compared. A value
				// other than gzip reads no body and leaves result null.
				if (dicResponseHeaders.containsKey("Content-Encoding") || dicResponseHeaders.containsKey("content-encoding")) {
					List<String> lsContentEncoding = dicResponseHeaders.get("Content-Encoding");
					if(lsContentEncoding==null){
						lsContentEncoding = dicResponseHeaders.get("content-encoding");
					}
					if (lsContentEncoding.get(0).equals("gzip")) {
						result.result = HttpUtility.readZipResponse(objConn);
					}
				} else {
					result.result = HttpUtility.readTextResponse(objConn);
				}			
			}else { 				 
				// For non-200 states the text comes from the server's Exception header,
				// URL-decoded as UTF-8, or is "" when that header is missing.
				result.result = objConn.getHeaderField("Exception");
				if(result.result == null) 
					result.result = "";
				else 
					result.result = java.net.URLDecoder.decode(result.result, "utf8");
			}
			
			objConn.disconnect();
		}catch (Exception ex) {
			
			// A timeout is recognised by its type or by "timed out" in the message. Its text is
			// then the fixed timeout message from getErrMsgInner, which is never null for state
			// 408.
			if(ex instanceof java.net.SocketTimeoutException ||
					(ex.getMessage() != null && ex.getMessage().indexOf("timed out") >=0)) {
				result.state = CALLRESULT_TIMEOUT;
				result.result = getErrMsgInner(result);
				if(result.result==null) {
					result.result = ex.getMessage();
				}
			}else {
				// Any other exception, such as an unknown host or a gzip error, gives state 444
				// with the exception's message, which may be null.
				result.state = CALLRESULT_USER_ERROR;
				result.result = ex.getMessage();
			}

			if(objConn!=null) {
				objConn.disconnect();
			}
		}
		// request parameters and response bodies may carry credentials or session ids, so only the endpoint and state are logged
		Log.i("httpUtil","start\n请求接口：\n\n" + sUrl.replace("https://" + Constants.MAIN_DOMAIN, "") + ",\n\n返回数据：\n\n"+result.state+"\n\nend");
		return result;
	}
	
	public String getErrMsg(HttpCallResult objResult) {
		String sResult = getErrMsgInner(objResult);
		
		// getErrMsgInner returns null for 200 and for HTTP states without a case, such as 404, so
		// those get this generic text.
		if(sResult==null) {
			sResult = "未知错误";
		}
		return sResult; 
	}
	
	public String getErrMsgInner(HttpCallResult objResult) {		 
		switch(objResult.state) {  		
		case CALLRESULT_TIMEOUT:
			return "访问网络超时";
		case CALLRESULT_USER_ERROR:
			return "客户端调用服务的方法出错，" + objResult.result;
		case CALLRESULT_SERVER_ERROR:
			return "服务器出错," + objResult.result;  
		}
		return null;
	}

	public HttpCallResult callHttpRequestAndResponseWithoutParameter(String sUrl, String sEncode, int nTimeOut,HttpMethod method) {
		return callHttpRequestAndResponse(sUrl, sEncode, "", method,nTimeOut);
	}
	
	public synchronized HttpCallResult callHttpRequestAndResponse(String sUrl, String sEncode, String sParameter,HttpMethod method) {
		
		return callHttpRequestAndResponse(sUrl, sEncode, sParameter, method,REQUEST_HTTP_TIMEOUT);
	}
	
	public static String readTextResponse(HttpURLConnection conn) throws IOException, NetworkException {
		int nlength = conn.getContentLength();
		
		RuntimeContext.writeDebugMsg("HttpUtility", String.format("readResponse http length %s", String.valueOf(nlength)));
		
		int nReadLength = 0,nStepReadLength = 0;
		InputStream objInputStream = conn.getInputStream();
		String ResponseContent="";
		if(nlength>0){
			// With a known length, tempBuffer collects the bytes. The first read's buffer becomes
			// tempBuffer, and later reads are copied in at offset nReadLength. Example: a length
			// of 10 read as 6 then 4 fills positions 0..5, then 6..9, and ends the loop.
			byte[] buffer = new byte[nlength],tempBuffer = null;
			ResponseContent="";
			do {
				nStepReadLength = objInputStream.read(buffer, 0, nlength);
				RuntimeContext.writeDebugMsg("HttpUtility", String.format("InputStream read length %s",String.valueOf(nStepReadLength)));
	
				if (nStepReadLength > 0) {
					// A read longer than the bytes still expected raises NetworkException instead
					// of overrunning tempBuffer.
					if (nStepReadLength > (nlength - nReadLength))
						throw new NetworkException("读取网络数据时出现数据逻辑错误");
	            
					if (tempBuffer == null) {
						tempBuffer = buffer;
						buffer = new byte[nlength];
					} else {
						for (int i = 0; i < nStepReadLength; i++) {
							tempBuffer[nReadLength + i] = buffer[i];
							buffer[i] = 0;
						} 
					}
					nReadLength += nStepReadLength;
				}
			} while ((nReadLength < nlength) && (nStepReadLength != -1));
			objInputStream.close();
	
			if (tempBuffer != null)
				buffer = tempBuffer;
			// An early end of stream leaves nReadLength short of the declared length and is
			// reported here instead of returning truncated text.
			if (nReadLength != nlength)
				throw new NetworkException("读取网络数据时出现数据不一致的缺陷");
			ResponseContent= new String(buffer, "utf-8");
		}else{
			 // With an unknown length, the whole body is read to its end; an empty body gives "".
			 BufferedReader reader = new BufferedReader(new InputStreamReader(objInputStream,"utf-8"));     
			StringBuilder data=new StringBuilder();
			char[] chars=new char[1024];
			for (int n; (n=reader.read(chars)) != -1; )
				data.append(chars, 0, n);
			objInputStream.close();
			ResponseContent=data.toString();
		}
		
		return ResponseContent;
	}

	public static String readZipResponse(HttpURLConnection conn) throws IOException {
		// The raw gzip bytes are collected 128 at a time into a new array per read. For 300 bytes
		// read as 128, 128 and 44, the array grows to 128, then 256, then 300.
		byte[] aryBuffer = new byte[128], aryContent = new byte[0];
												
		InputStream objResponseStream = conn.getInputStream();

		int bytesRead;
		while ((bytesRead = objResponseStream.read(aryBuffer, 0, aryBuffer.length)) != -1) { 
			int startPos = aryContent.length;
			byte[] bTemp = aryContent;
			aryContent = new byte[aryContent.length + bytesRead];
			System.arraycopy(bTemp, 0, aryContent, 0, bTemp.length);
			System.arraycopy(aryBuffer, 0, aryContent, startPos,bytesRead);

		}
		objResponseStream.close();

		return decompressGZIPContent(aryContent);
	}

	
	public void registerException(TreeMap<Integer, Class<? extends Exception>> mapExceptionClass) {
		if (mapExceptionClass != null) {
			// A non-null map replaces the current one after the old map is cleared; null leaves
			// the registration as it is.
			m_dicExceptionClass.clear();
			m_dicExceptionClass = mapExceptionClass;
		}
	}
	
	protected void registerExceptionEntry(int nErrCode, Class<? extends Exception> classException) {
		m_dicExceptionClass.put(nErrCode, classException);
	}
	
	/**
	 * Inflates the whole gzip payload in memory, 128 bytes per read, and decodes it as UTF-8. An
	 * IOException from a corrupt stream is rethrown after the finally block closes the stream.
	 */
	private static String decompressGZIPContent(byte[] aryContent) throws IOException {
		String sDecompressContent;
		GZIPInputStream gzipStream = null;
		byte[] aryDecompressedContent = new byte[0], aryBuffer = new byte[128];
		int startPos, bytesRead;
		byte[] aryTemp;
		try {
			gzipStream = new GZIPInputStream(new ByteArrayInputStream(aryContent));

			while ((bytesRead = gzipStream.read(aryBuffer)) != -1) {
				startPos = aryDecompressedContent.length;
				aryTemp = aryDecompressedContent;
				aryDecompressedContent = new byte[aryDecompressedContent.length + bytesRead];
				System.arraycopy(aryTemp, 0, aryDecompressedContent, 0, aryTemp.length);
				System.arraycopy(aryBuffer, 0, aryDecompressedContent, startPos, bytesRead);
				aryTemp = null;
			}
		} catch (IOException ioe) {
			throw ioe;
		} finally {
			if (gzipStream != null) {
				gzipStream.close();
			}
			gzipStream = null;
			aryBuffer = null;
		}
		aryContent = null;
		sDecompressContent = new String(aryDecompressedContent, "utf8");
		aryDecompressedContent = null;
		
		return sDecompressContent;
	}
	
}
