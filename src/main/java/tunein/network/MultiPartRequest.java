/*
 * Sends a multipart/form-data POST with a bearer token on a background AsyncTask and passes the
 * status and body to a weakly held listener. Callers register files and text fields with
 * addPostFileUpload and addPostParam, then call doRequest. The task opens the connection, streams
 * each part through writeFile and writeParam framed by the shared boundary, and collects the reply
 * with readResponseStream. Entries must be added before doRequest, because the background task
 * iterates both maps. The uploadInProgress flag is set when a request starts and cleared in
 * onPostExecute.
 */
package tunein.network;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import tunein.authentication.AccountSettings;
import tunein.library.common.Globals;

public class MultiPartRequest {

    private static final String LOG_TAG = MultiPartRequest.class.getSimpleName();
    /**
     * Built once per class load as a millisecond timestamp between five asterisks and shared by
     * every instance; the same value must appear in the Content-Type header and around each body
     * part so the server can split the parts.
     */
    private static final String BOUNDARY = "*****" + System.currentTimeMillis() + "*****";
    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";

    private String url;
    private Map<String, String> postParams;

    private Map<String, Pair<String, String>> postFileUploads;
    private boolean uploadInProgress;
    /**
     * Held weakly so a pending request does not keep the listener alive; if it has been collected,
     * the result is dropped.
     */
    private WeakReference<ResponseListener> listener;

    public MultiPartRequest(String url, ResponseListener listener) {
        this.url = url;
        this.listener = new WeakReference<ResponseListener>(listener);
        postParams = new HashMap<String, String>();
        postFileUploads = new HashMap<String, Pair<String, String>>();
        uploadInProgress = false;
    }

    /**
     * Joins the body lines with no separator because readLine strips line terminators, so "a\nb"
     * comes back as "ab"; the stream is closed even if reading fails.
     */
    private String readResponseStream(InputStream is) throws IOException {

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder output = new StringBuilder();
        String currentLine;
        try {
            while((currentLine = reader.readLine()) != null) {
                output.append(currentLine);
            }
        } finally {
            is.close();
        }
        return output.toString();
    }

    private void writeFile(DataOutputStream dos, String paramName, String fileType, String path) throws IOException {
        // The part's file name is the text after the last '/', e.g. "/data/x/log.json" gives
        // "log.json"; a path without '/' is used whole.
        String[] filePathSplit = path.split("/");
        String fileName = filePathSplit[filePathSplit.length - 1];

        dos.writeBytes(TWO_HYPHENS + BOUNDARY + LINE_END);
        dos.writeBytes("Content-Disposition: form-data; name=\"" + paramName + "\"; filename=\"" +
                fileName + "\"" + LINE_END);
        dos.writeBytes("Content-Type: " + fileType + LINE_END);
        dos.writeBytes("Content-Transfer-Encoding: binary" + LINE_END);
        dos.writeBytes(LINE_END);

        // create a buffer of maximum size
        FileInputStream fis = new FileInputStream(path);
        try {
            // Copies in chunks of at most 1 MiB sized by available(); if it reports 2.5 MiB the
            // chunks are 1 MiB, 1 MiB, then 0.5 MiB, and an empty file gives a zero-length buffer
            // and no data. The loop ends when read returns 0 or -1.
            int bytesAvailable = fis.available();
            int maxBufferSize = 1024 * 1024;
            int bufferSize = Math.min(bytesAvailable, maxBufferSize);
            byte[] buffer = new byte[bufferSize];

            // read file and write it into form...
            int bytesRead = fis.read(buffer, 0, bufferSize);

            while (bytesRead > 0) {
                dos.write(buffer, 0, bytesRead);

                bytesAvailable = fis.available();
                bufferSize = Math.min(bytesAvailable, maxBufferSize);
                bytesRead = fis.read(buffer, 0, bufferSize);
            }
        } finally {
            // Close stream
            fis.close();
        }

        // Send multipart form data necesssary after file data...
        dos.writeBytes(LINE_END);
    }

    /**
     * Writes one text field as its own part: delimiter, headers, blank line, value, CRLF;
     * writeBytes keeps only the low byte of each char of the value.
     */
    private void writeParam(DataOutputStream dos, String paramName, String value) throws IOException {
        // Send normal param.
        dos.writeBytes(TWO_HYPHENS + BOUNDARY + LINE_END);
        dos.writeBytes("Content-Disposition: form-data; name=\"" + paramName +
                "\"" + LINE_END);
        dos.writeBytes("Content-Type: text/plain" + LINE_END);
        dos.writeBytes(LINE_END);
        dos.writeBytes(value);
        dos.writeBytes(LINE_END);
    }

    /**
     * Adds a file to be POSTed in the multi-part request.
     * @param paramName The name that will be used to POST the param to the server.
     * @param fileType The mime-type of the file, e.g. "application/json"
     * @param path The path of the file to be POSTed.
     */
    public void addPostFileUpload(String paramName, String fileType, String path) {
        // Keyed by parameter name, so adding the same name again replaces its earlier type and
        // path; HashMap iteration decides the order of the parts.
        postFileUploads.put(paramName, new Pair<String, String>(fileType, path));
    }

    /**
     * Adds a parameter to be POSTed in the multi-part request.
     * @param paramName The name of the parameter to POST.
     * @param value The value of the parameter to POST.
     */
    public void addPostParam(String paramName, String value) {
        postParams.put(paramName, value);
    }

    public void doRequest() {
        // With nothing to send, the listener gets onResponse(-1, null) synchronously on the
        // caller's thread rather than onError, and no task starts.
        if (postParams.isEmpty() && postFileUploads.isEmpty()) {

            // if neither of these is set, we can't do a multi-part request
            if (listener.get() != null) listener.get().onResponse(-1, null);
            return;
        }
        // Set on the calling thread before the task runs; only onPostExecute clears it.
        uploadInProgress = true;
        new AsyncTask<Void, Void, Pair<Integer, String>>() {

            @Override
            protected Pair<Integer, String> doInBackground(Void... params) {

                DataOutputStream outputStream = null;

                try {

                    URL apiUrl = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection)apiUrl.openConnection();
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.setUseCaches(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    connection.setRequestProperty("User-Agent", Globals.getUserAgent());
                    // Accept-Language is sent only when the current locale is non-empty.
                    String locale = Network.getCurrentLocale();
                    if (!TextUtils.isEmpty(locale)) {
                        connection.setRequestProperty("Accept-Language", locale);
                    }
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
                    connection.setRequestProperty("Authorization", "Bearer " + AccountSettings.getOAuthToken().getToken());

                    // Opening the output stream connects, so every setRequestProperty call has to
                    // come before this line.
                    outputStream = new DataOutputStream(connection.getOutputStream());

                    // write files to the request body
                    for (Map.Entry<String, Pair<String, String>> fileUpload : postFileUploads.entrySet()) {
                        // All file parts are written before any text field.
                        String paramName = fileUpload.getKey();
                        String fileMimeType = fileUpload.getValue().first;
                        String filePath = fileUpload.getValue().second;

                        writeFile(outputStream, paramName, fileMimeType, filePath);
                    }

                    // write parameters to the request body
                    for (Map.Entry<String, String> param : postParams.entrySet()) {
                        writeParam(outputStream, param.getKey(), param.getValue());
                    }


					/* End of multipart/form-data. */
                    outputStream.writeBytes(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + LINE_END);
                    outputStream.flush();
                    outputStream.close();

                    // Blocks until the server replies; for a status of 400 or above
                    // HttpURLConnection throws here, which leads to the null result below.
                    InputStream responseStream = connection.getInputStream();

                    String responseData = readResponseStream(responseStream);
                    // The status is read after the body, and both travel to onPostExecute in one
                    // Pair.
                    return new Pair<Integer, String>(connection.getResponseCode(), responseData);

                } catch (IOException ioe) {
                    Log.e(LOG_TAG, "Error posting multipart form request: " + ioe.getMessage(), ioe);
                    ioe.printStackTrace();
                } finally {

                    // close streams
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException ioe) {
                            Log.e(LOG_TAG, "Error closing output data stream: " + ioe.getMessage(), ioe);
                        }
                    }
                }

                // exception has occurred
                return null;
            }

            // Runs on the main thread. A null result becomes onError(-1, null); any code other
            // than 200, e.g. 201 or 204, goes to onError with the code and body; only 200 reaches
            // onResponse.
            @Override
            protected void onPostExecute(Pair<Integer, String> response) {

                uploadInProgress = false;
                if (listener.get() != null) {
                    if (response == null) {
                        listener.get().onError(-1, null);
                        return;
                    } else if (response.first != HttpURLConnection.HTTP_OK) {
                        listener.get().onError(response.first, response.second);
                        return;
                    }
                    listener.get().onResponse(response.first, response.second);
                }
            }
        }.execute();
    }

    /**
     * Reads the flag under this object's lock.
     */
    public boolean isUploadInProgress() {
        synchronized (this) {
            return uploadInProgress;
        }
    }

    /**
     * Replaces the weak reference; a request already running reports to the new listener, because
     * onPostExecute reads this field when it runs.
     */
    public void setListener(ResponseListener listener) {
        this.listener = new WeakReference<ResponseListener>(listener);
    }

}
