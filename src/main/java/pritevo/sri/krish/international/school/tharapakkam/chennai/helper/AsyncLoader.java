/*
 * A caller sets a Listener and then calls executeRequest with one URL. doInBackground reads the
 * whole response body into memory, and onPostExecute reports it as data or, when reading failed,
 * as CONNECTION_ERROR.
 */
package pritevo.sri.krish.international.school.tharapakkam.chennai.helper;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

// Makes an HTTP GET off the main thread and answers its Listener on the main thread.
public class AsyncLoader extends AsyncTask<String, Void, byte[]> {

    public enum RequestMethod { GET_HEADER }

    public enum Status { CONNECTION_ERROR }

    /**
     * When this is null, results are dropped without notice.
     */
    private Listener listener;

    public AsyncLoader(RequestMethod requestMethod) { }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * AsyncTask runs only once per instance, so each loader serves one request and a second call
     * throws IllegalStateException.
     */
    public void executeRequest(String url) {
        execute(url);
    }

    @Override
    protected byte[] doInBackground(String... params) {
        try {
            InputStream in = new URL(params[0]).openStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(byte[] data) {
        // Only null counts as failure; an empty body still arrives as a zero-length array.
        if (listener != null && data != null) {
            listener.didReceivedData(data);
        } else if (listener != null) {
            listener.didReceivedError(Status.CONNECTION_ERROR);
        }
    }

    public interface Listener {
        public void didReceivedError(Status status);

        public void didReceivedData(byte[] data);

        public void didReceivedProgress(Double progress);
    }
}
