/*
 * Registers this device's push token with the remote service under the first login id.
 * sendGCMDetails sends a GET through AsyncLoader, with this object as its listener. A received
 * reply starts the AsyncTask, and onPostExecute reports to the GCMParserListener. doInBackground
 * does not inspect the reply, so any response that arrives is reported as success with true.
 * Connection failures come through didReceivedError instead.
 */
package pritevo.sri.krish.international.school.tharapakkam.chennai.parser;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import pritevo.sri.krish.international.school.tharapakkam.chennai.helper.AsyncLoader;

public class SendGcmParser extends AsyncTask<String, Void, Boolean> implements AsyncLoader.Listener {

        private static final String METHOD_SEND_GCM = "http://app.service.example/MobileApp/User/Service?";
        private AsyncLoader asyncLoader;
        private Context context;
        private String msg;

        public SendGcmParser(Context context)
        {
            this.context = context;
        }

    public GCMParserListener gcmParserListener;

    public void setGcmParserListener(GCMParserListener gcmParserListener)
    {
        this.gcmParserListener = gcmParserListener;
    }

    public void sendGCMDetails(ArrayList<String> loginIds, String deviceId, String deviceToken)
    {
        asyncLoader = new AsyncLoader(AsyncLoader.RequestMethod.GET_HEADER);
        // Only the first login id is sent, and it must exist, since get(0) on an empty list throws
        // IndexOutOfBoundsException. The login id is percent-encoded while the token and device id
        // are appended as given. The token goes in the imeino parameter, and sid is fixed at 16.
        String url = METHOD_SEND_GCM +"loginid=" + Uri.encode(loginIds.get(0))+"&imeino="+ deviceToken+"&deviceid="+ deviceId + "&sid=" + "16";
        Log.d("Hello",url);
        asyncLoader.executeRequest(url);
        asyncLoader.setListener(this);
    }

    @Override
    protected Boolean doInBackground(String... params)
    {

        return true;
    }

    @Override
    public void didReceivedError(AsyncLoader.Status status)
    {
        if (gcmParserListener != null)
        {
            gcmParserListener.gcmParserDidReceivedConnectionError(status);
        }

    }

    @Override
    public void didReceivedData(byte[] data)
    {
        String response = new String(data);
        Log.v("GCM PARSER", "didReceivedData is " + response);
        // execute can be called only once per AsyncTask, so a second reply on the same instance
        // would throw IllegalStateException.
        execute(response);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if (gcmParserListener != null)
        {
            if (result)
            {
                gcmParserListener.gcmParserDidReceiveData(result);
            }
            else
            {
                gcmParserListener.gcmParserDidReceivedProcessingError("try again");
            }
        }
    }

    @Override
    public void didReceivedProgress(Double progress)
    {

    }

    public interface GCMParserListener
    {
            public void gcmParserDidReceiveData(Boolean result);

            public void gcmParserDidReceivedProcessingError(String error);

            public void gcmParserDidReceivedConnectionError(AsyncLoader.Status status);

    }
}
