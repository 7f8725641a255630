/*
 * Builds URL query strings and performs HTTP requests over HttpURLConnection. The query helpers
 * merge a map of parameters into an existing URL query, and the header helpers pull the charset
 * and max-age out of response headers. postData sends a Bundle as a form-encoded POST and returns
 * the body as text. readData performs a GET, or a POST when post parameters are given, and
 * collects the raw bytes into a NetworkBuffer under a size cap; a Signal can abort the connection
 * or the stream partway through. The user agent is resolved once and cached under a shared lock.
 */
package tunein.network;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import org.json.JSONException;
import org.json.JSONObject;

import tunein.library.common.Globals;
import tunein.library.common.NetworkSettings;
import tunein.log.LogHelper;

import utility.Signal;
import utility.Utils;

public class Network {
	/**
	 * Lock guarding sUserAgent, so that concurrent first calls resolve and store it only once.
	 */
	private static final Object SYNC = new Object();
	/**
	 * Used with find(), so the content type only has to contain one of the two types;
	 * "application/json; charset=utf-8" passes.
	 */
	private static final Pattern TEXT_ONLY_PATTERN;
    private static final String LOG_TAG = LogHelper.getTag(Network.class);
	private static final String USER_AGENT = "Android";
	/**
	 * Cached user agent. Once it holds a non-empty value, it is returned without asking Globals
	 * again.
	 */
	private static String sUserAgent = null;

	static {
		TEXT_ONLY_PATTERN = Pattern.compile("(text/xml)|(application/json)");
	}

	public static String addGetParams(String url, Map<String, String> params) {
		if (url != null && params != null && params.size() > 0) {
			String query = "";
			int index = url.indexOf("?");
			if (index >= 0) {
				query = url.substring(index + 1);
				url = url.substring(0, index);
			}
			String result = joinGetParams(query, params);
			// joinGetParams returns "" when no pair survives, so the "?" is dropped rather than
			// left dangling.
			if (!TextUtils.isEmpty(result)) {
				url += "?" + result;
			}
		}
		return url;
	}

	/**
	 * Returns the trimmed text after "charset=" in the first segment that starts with it. For
	 * example, "text/xml; charset=UTF-8" gives "UTF-8". Returns "" when no segment matches; the
	 * match is case-sensitive.
	 */
	public static String findCharset(String contentType) {
		String result = "";
		if (contentType != null && contentType.length() > 0) {
			String[] variables = contentType.split(";");
			for (String char_set : variables) {
				if ((char_set != null) && ((char_set = char_set.trim()).startsWith("charset="))) {
					result = char_set.substring("charset=".length(), char_set.length()).trim();
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Returns the max-age directive in seconds. For example, "no-cache, max-age=300" gives 300.
	 * Returns 0 when the directive is absent or its value is not an integer, and the first max-age
	 * token wins because of the break.
	 */
	public static long findMaxAge(String cache_control) {
		long result = 0;
		if (cache_control != null && cache_control.length() > 0) {
			String[] tokens = null;
			try {
				tokens = cache_control.split(",");
			} catch (PatternSyntaxException e) {
				tokens = null;
			}
			if (tokens != null) {
				for (String token : tokens) {
					if (token == null || token.length() <= 0) {
						continue;
					}
					String[] values = null;
					try {
						values = token.split("=");
					} catch (PatternSyntaxException e) {
					}
					if (values != null) {
						// Tokens without exactly one "=", such as "no-cache" or "a=b=c", are
						// skipped.
						if (values.length == 2) {
							if (values[0] != null && values[1] != null) {
								if (values[0].trim().compareToIgnoreCase("max-age") == 0) {
									try {
										result = Integer.parseInt(values[1].trim());
									} catch (NumberFormatException e) {
										result = 0;
									}
									break;
								}
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Joins language and country with a hyphen; "en" and "US" give "en-US". If the language is
	 * empty, only the country is returned, with no leading hyphen.
	 */
	public static String getCurrentLocale() {
		String current_locale = Utils.emptyIfNull(Locale.getDefault().getLanguage()).replace('_', '-');
		if (!current_locale.contains("-")) {
			String locale = Utils.emptyIfNull(Locale.getDefault().getCountry()).replace('_', '-');
			if (locale.length() > 0) {
				if (current_locale.length() > 0) {
					current_locale += "-";
				}
				current_locale += locale;
			}
		}
		return current_locale;
	}

	/**
	 * The response is unwrapped according to Content-Encoding, to match the "gzip,deflate" sent in
	 * setupConnection. Inflater(true) expects raw deflate data without a zlib header.
	 */
	private static InputStream getInputStream(HttpURLConnection connection) throws IOException {
		String encoding = connection.getContentEncoding();
		if ((encoding != null) && encoding.equalsIgnoreCase("gzip")) {
			return new GZIPInputStream(connection.getInputStream());
		}
		if ((encoding != null) && encoding.equalsIgnoreCase("deflate")) {
			return new InflaterInputStream(connection.getInputStream(), new Inflater(true));
		}
		return connection.getInputStream();
	}

	/**
	 * Case-insensitive linear lookup that returns the first matching entry in iteration order. It
	 * returns null both for a missing key and for a key mapped to null, so joinGetParams checks
	 * isKeyPresent first.
	 */
	private static String getKeyValue(Map<String, String> params, String key) {
		if (!TextUtils.isEmpty(key) && params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				String current = entry.getKey();
				if (current != null && current.equalsIgnoreCase(key)) {
					return entry.getValue();
				}
			}
		}
		return null;
	}

	/**
	 * Tries Globals only while no value is cached, then falls back to the constant "Android" if
	 * Globals gives an empty value.
	 */
	public static String getUserAgent() {
		synchronized (SYNC) {
			if (TextUtils.isEmpty(sUserAgent)) {
				sUserAgent = Globals.getUserAgent();
			}
			if (TextUtils.isEmpty(sUserAgent)) {
				sUserAgent = USER_AGENT;
			}
			return sUserAgent;
		}
	}

	private static boolean isKeyPresent(Map<String, String> params, String key) {
		if (!TextUtils.isEmpty(key) && params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				String current = entry.getKey();
				if (current != null && current.equalsIgnoreCase(key)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Despite its name, url here is a bare query string. Existing pairs keep their order and raw
	 * text. A key found in params, matched case-insensitively, takes the encoded new value, or
	 * keeps its old value when the new one is null. Remaining params are appended URL-encoded, and
	 * null values are skipped. For example, "a=1&b=2" with {b:"x y", c:"3"} gives "a=1&b=x+y&c=3".
	 */
	public static String joinGetParams(String url, Map<String, String> params) {
		if (params != null && params.size() > 0) {
			Set<String> processed = new HashSet<String>();
			StringBuilder result = new StringBuilder();
			if (url != null && url.length() > 0) {
				for (String pair : url.split("&")) {
					if (pair != null) {
						String[] values = pair.split("=");
						if (values.length > 0) {
							String key = values[0] == null ? "" : values[0].trim();
							if (key.length() > 0) {
								// Stored lower-cased so that the second pass skips keys already
								// emitted, whatever their case.
								processed.add(key.toLowerCase(Locale.US));
								String value = null;
								if (isKeyPresent(params, key)) {
									try {
										String new_value = getKeyValue(params, key);
										if (new_value != null) {
											value = URLEncoder.encode(new_value, "UTF-8");
										} else {
											value = Utils.emptyIfNull(values.length > 1 ? values[1] : null);
										}
									} catch (UnsupportedEncodingException e) {
									}
								} else {
									value = Utils.emptyIfNull(values.length > 1 ? values[1] : null);
								}
								if (value != null) {
									if (result.length() > 0) {
										result.append("&");
									}
									result.append(key).append("=").append(value);
								}
							}
						}
					}
				}
			}
			// Keys appear in the map's iteration order, so the order of appended pairs depends on
			// the Map implementation passed in.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				String key = entry.getKey();
				if (key != null && key.length() > 0 && !processed.contains(key.toLowerCase(Locale.US))) {
					String value = entry.getValue();
					if (value != null) {
						try {
							value = URLEncoder.encode(value, "UTF-8");
						} catch (UnsupportedEncodingException e) {
						}
						if (result.length() > 0) {
							result.append("&");
						}
						result.append(key).append("=").append(value != null ? value : "");
					}
				}
			}
			if (result.length() <= 0) {
				return "";
			} else {
				return result.toString();
			}
		} else {
			// With null or empty params the input is returned as is, even when it is null.
			return url;
		}
	}

	public static String postAccountData(String url, Bundle data) {
		return postData(url, getUserAgent(), null, data);
	}

	/**
	 * Returns null for an empty response, which also covers a failed post. A non-JSON body makes
	 * the JSONObject constructor throw JSONException to the caller.
	 */
	public static JSONObject postAuthData(String url, String authorization, Bundle data) throws JSONException {
		String result = postData(url, getUserAgent(), authorization, data);
		if (TextUtils.isEmpty(result)) {
			return null;
		}
		return new JSONObject(result);
	}


	/**
	 * Errors are only logged, and the result stays "". An empty string therefore means either
	 * failure or an empty response body.
	 */
	public static String postData(String url, String user_agent, String authorization, Bundle data) {

		String result = "";
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestProperty("User-Agent", user_agent);
			if (!TextUtils.isEmpty(authorization)) {
				connection.setRequestProperty("Authorization", authorization);
			}
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;");
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.connect();
			OutputStream os = new BufferedOutputStream(connection.getOutputStream());
			try {
				if (data != null) {
					Boolean any_prev = false;
					for (String current_key : data.keySet()) {
						Object obj = data.get(current_key);
						if (any_prev) {
							byte[] ampersand = "&".getBytes();
							os.write(ampersand, 0, ampersand.length);
						}
						byte[] key = URLEncoder.encode(current_key, "UTF-8").getBytes();
						os.write(key, 0, key.length);
						byte[] equal = "=".getBytes();
						os.write(equal, 0, equal.length);
						// Values that are neither String nor String[] write just "key=" with an
						// empty value.
						if (obj instanceof String) {
							byte[] value = URLEncoder.encode((String) obj, "UTF-8").getBytes();
							os.write(value, 0, value.length);
						} else if (obj instanceof String[]) {
							String[] values = (String[]) obj;
							for (int i = 0; i < values.length; i++) {
								if (i > 0) {
									// Array elements are joined with an encoded newline; {"a","b"}
									// is sent as "a%0Ab".
									byte[] new_line = URLEncoder.encode("\n", "UTF-8").getBytes();
									os.write(new_line, 0, new_line.length);
								}
								byte[] value = URLEncoder.encode(values[i], "UTF-8").getBytes();
								os.write(value, 0, value.length);
							}
						}
						any_prev = true;
					}
				}
				os.flush();
			} finally {
				os.close();
			}
			// The response is read only after the output stream is closed, which completes the
			// request body.
			InputStream is = connection.getInputStream();
			try {
				result = read(is);
			} finally {
				is.close();
			}
		} catch (MalformedURLException e) {
			LogHelper.d(LOG_TAG, "Error posting data", e);
		} catch (UnsupportedEncodingException e) {
			LogHelper.d(LOG_TAG,"Error posting data", e);
		} catch (IOException e) {
			LogHelper.d(LOG_TAG,"Error posting data", e);
		} catch (NullPointerException e) {
			LogHelper.d(LOG_TAG,"Error posting data", e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return result;
	}

	/**
	 * readLine strips line terminators, so a multi-line body comes back joined with no separators.
	 * The bytes are always decoded as UTF-8. An IOException is logged and the text read so far is
	 * returned.
	 */
	private static String read(InputStream is) throws IOException {
		StringBuilder result = new StringBuilder();
		try {
			BufferedReader rd = new BufferedReader(new InputStreamReader(is, "UTF-8"), 1000);

			String line = rd.readLine();
			while (line != null) {
				result.append(line);
				line = rd.readLine();
			}
		} catch (UnsupportedEncodingException ex) {
		} catch (IOException ex) {
            LogHelper.d(LOG_TAG, "Error reading stream", ex);
		}
		return result.toString();
	}

	/**
	 * Uses the cached user agent from getUserAgent.
	 */
	public static NetworkBuffer readData(String url, int timeout, int max_size, boolean text_only, Signal cancel) {
		return readData(url, timeout, max_size, text_only, cancel, getUserAgent());
	}

	public static NetworkBuffer readData(String url, int timeout, int max_size, boolean text_only, Signal cancel, String user_agent) {
        return readData(url, timeout, max_size, text_only, cancel, user_agent, null);
    }

	/**
	 * Returns null with no internet, an empty url, a signal already set, or a read error. It also
	 * returns null on any exception thrown before the buffer is built. A max_size below 1 means a
	 * 1 MiB cap.
	 */
	public static NetworkBuffer readData(String url, int timeout, int max_size, boolean text_only, Signal cancel, String user_agent, SortedMap<String, String> postParams) {
        if (!NetworkSettings.haveInternet()) {
            LogHelper.d(LOG_TAG, "No internet connection");
            return null;
        }

		if (!TextUtils.isEmpty(url)) {
			if (cancel == null || !cancel.isSet()) {
				if (max_size < 1) {
					max_size = 1024 * 1024;
				}
				NetworkBuffer result = null;
				try {
					final HttpURLConnection conn_ = (HttpURLConnection) new URL(url).openConnection();
					if (conn_ != null) {
						int cancel_cache = -1;
						try {
							// Cancelling aborts a pending connect or read on this connection.
							if (cancel != null) {
								// The returned handle is passed to uninstallCanceller in the
								// finally block, so the runnable cannot fire once this request is
								// over. Short timeouts plus disconnect unblock a pending connect.
								cancel_cache = cancel.installCanceller(new Runnable() {

									@Override
									public void run() {
										try {
											conn_.setReadTimeout(10);
										} catch (Exception e) {
										}
										try {
											conn_.setConnectTimeout(10);
										} catch (Exception e) {
										}
										try {
											conn_.disconnect();
										} catch (Exception e) {
										}
									}
								});
							}
							String current_locale = getCurrentLocale();
							setupConnection(conn_, timeout, text_only, user_agent, current_locale);
                            // The body must be written before connect(), because output cannot be
                            // added once the request is sent.
                            setupPostData(conn_, postParams);
                            conn_.connect();
							final InputStream stream_ = getInputStream(conn_);
							if (stream_ != null) {
								int cancel2_cache = -1;
								try {
									if (cancel != null) {
										// Second canceller for the read phase; closing the stream
										// makes a blocked read return or throw.
										cancel2_cache = cancel.installCanceller(new Runnable() {

											@Override
											public void run() {
												try {
													stream_.close();
												} catch (Exception e) {
												}
											}
										});
									}
									final String content_charset;
									ArrayList<byte[]> content = null;
									long max_age = findMaxAge(conn_.getHeaderField("Cache-Control"));
									// getContentLength gives -1 when the length is unknown, so
									// this check passes and the read loop enforces the cap
									// instead.
									int content_length = conn_.getContentLength();
									if (content_length > max_size) {
										throw new Exception("Content length too large: " + content_length + ">" + max_size);
									}
									if (text_only) {
										String content_type = conn_.getContentType();
										if (content_type == null || content_type.length() == 0) {
											// A missing content type fails the text-only
											// restriction.
											throw new Exception();
										}
										content_charset = findCharset(content_type);
										if (!TEXT_ONLY_PATTERN.matcher(content_type).find()) {
											throw new Exception("Text only restriction failed");
										}
									} else {
										content_charset = null;
									}
									content = new ArrayList<byte[]>();
									byte[] buffer = new byte[1000];
									// The loop ends at end of stream, on cancel, or once max_size
									// drops below 0. Each read subtracts its byte count. For example,
									// with 1500 left and a 1000-byte read, 500 are left.
									for (; ((cancel == null) || !cancel.isSet()) && (max_size >= 0);) {
										int size = 0;
										try {
											size = stream_.read(buffer, 0, buffer.length);
										} catch (IOException e1) {
											LogHelper.d(LOG_TAG, "Error reading response",e1);
											return null;
										} catch (IllegalStateException e2) {
											LogHelper.d(LOG_TAG, "Error reading response",e2);
											return null;
										} catch (NullPointerException e3) {
											LogHelper.d(LOG_TAG, "Error reading response",e3);
											return null;
										}
										if (size == -1) {
											break;
										} else {
											if (size > 0) {
												max_size -= size;
												byte[] read_buffer = new byte[size];
												System.arraycopy(buffer, 0, read_buffer, 0, size);
												content.add(read_buffer);
											}
										}
									}
									// A body of exactly max_size bytes leaves 0 and is kept. With
									// max_size 1000, a 1001-byte body reads 1000, then 1, reaching
									// -1, so the content is discarded. A NetworkBuffer is still
									// returned, with null content.
									if (max_size < 0 || cancel != null && cancel.isSet()) {
										content = null;
									}
									// A charset shorter than 2 characters, including the ""
									// returned by findCharset when none is found, falls back to
									// UTF-8.
									result = new NetworkBuffer(content, max_age, content_charset != null && content_charset.length() >= 2 ? content_charset : "UTF-8", current_locale);
								} finally {
									if (cancel != null) {
										cancel.uninstallCanceller(cancel2_cache);
									}
									stream_.close();
								}
							} else {
								throw new Exception("Null input stream");
							}
						} finally {
							if (cancel != null) {
								cancel.uninstallCanceller(cancel_cache);
							}
							conn_.disconnect();
						}
					} else {
						throw new Exception("Null connection");
					}
				} catch (Exception ex) {
                    LogHelper.d(LOG_TAG, "Error opening connection", ex);
                }
				return result;
			}
		}
		return null;
	}

	/**
	 * An empty user_agent falls back to getUserAgent. Timeouts below 1000 ms are raised to 1000,
	 * and the same value is used for both connect and read.
	 */
	private static void setupConnection(HttpURLConnection connection, int timeout, boolean text_only, String user_agent, String locale) {
		if (user_agent != null && user_agent.length() > 0) {
			connection.setRequestProperty("User-Agent", user_agent);
		} else {
			connection.setRequestProperty("User-Agent", getUserAgent());
		}
		connection.setRequestProperty("Accept-Encoding", "gzip,deflate");
		if (!TextUtils.isEmpty(locale)) {
			connection.setRequestProperty("Accept-Language", locale);
		}
		if (text_only) {
			connection.setRequestProperty("Accept-Charset", "utf-8,*");
		}
		connection.setAllowUserInteraction(false);
		if (timeout < 1000) {
			timeout = 1000;
		}
		connection.setConnectTimeout(timeout);
		if (timeout < 1000) {
			timeout = 1000;
		}
		connection.setReadTimeout(timeout);
	}

    /**
     * Writing a body makes HttpURLConnection send POST instead of GET. Pairs are written in the
     * SortedMap's key order, each key and value URL-encoded as UTF-8. Null or empty params leave
     * the request untouched.
     */
    private static void setupPostData(HttpURLConnection connection, SortedMap<String, String> postParams) throws IOException {
        if(postParams!=null && postParams.size() > 0) {
            connection.setDoOutput(true);
            OutputStreamWriter outputStreamWriter =
                    new OutputStreamWriter(connection.getOutputStream());
            try {
                int idx = 0;
                for (String key : postParams.keySet()) {
                    if (idx > 0) {
                        outputStreamWriter.write('&');
                    }
                    String encodedData =
                            URLEncoder.encode(key, "UTF-8") + "=" +
                                    URLEncoder.encode(postParams.get(key), "UTF-8");
                    outputStreamWriter.write(encodedData);
                    idx++;
                }
                outputStreamWriter.flush();
            } finally {
                outputStreamWriter.close();
            }
        }
    }
}
