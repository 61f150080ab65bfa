/*
 * Logs a student in against a remote service and turns the JSON reply into LoginModel objects.
 * userLogin builds a GET URL and hands it to an AsyncLoader, with this object as its listener.
 * When the bytes arrive, didReceivedData starts this AsyncTask: doInBackground parses them off the
 * main thread, and onPostExecute passes either the list or an error message to the registered
 * LoginParserListener. Network failures skip parsing and go straight to the listener. An AsyncTask
 * runs only once, so each instance handles a single login.
 */
package pritevo.sri.krish.international.school.tharapakkam.chennai.parser;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pritevo.sri.krish.international.school.tharapakkam.chennai.helper.AsyncLoader;
import pritevo.sri.krish.international.school.tharapakkam.chennai.model.LoginModel;

public class LoginParser extends AsyncTask<String, Void, Boolean> implements AsyncLoader.Listener {
    private static final String METHOD_LOGIN = "http://app.service.example/MobileApp/User/Service?";
    private AsyncLoader asyncLoader;
    private Context context;
    private String msg;
    ArrayList<LoginModel> loginModelArrayList;

    public LoginParser(Context context)
    {
        this.context = context;
    }

    public LoginParserListener loginParserListener;

    public void setLoginParserListener(LoginParserListener loginParserListener) {
        this.loginParserListener = loginParserListener;
    }

    /**
     * Login id and password are percent-encoded with Uri.encode, so characters such as & or =
     * cannot split the query. sid and Instid are fixed values.
     */
    public void userLogin(String loginid, String pwd) {
        asyncLoader = new AsyncLoader(AsyncLoader.RequestMethod.GET_HEADER);
        String url = METHOD_LOGIN + "loginid=" + Uri.encode(loginid)+"&loginpwd=" + Uri.encode(pwd) + "&sid=" + "1" + "&Instid=" + "1450";
        asyncLoader.executeRequest(url);
        asyncLoader.setListener(this);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {

            // The reply must be a JSON array. A JSON object or malformed text throws JSONException
            // and ends in the "try again" message.
            JSONArray jsonArray = new JSONArray(params[0]);
            loginModelArrayList = new ArrayList<LoginModel>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObj = jsonArray.getJSONObject(i);
                // Every element must carry ServiceStatus "100", and the first one that does not
                // aborts the whole parse. A reply whose statuses are 100 then 101 therefore yields
                // false even though one model was built. An empty array yields true with an empty
                // list. optString gives an empty string for missing keys.
                if (jObj.optString("ServiceStatus").equals("100")) {

                    LoginModel loginModel = new LoginModel();
                    loginModel.loginId = jObj.optString("LogInId");
                    loginModel.studentId =  jObj.optString("StudId");
                    loginModel.studentName =  jObj.optString("StudentName");
                    loginModel.className =  jObj.optString("ClassName");
                    loginModel.sectionName =  jObj.optString("SectionName");
                    loginModel.institutionName =  jObj.optString("InstName");

                    loginModelArrayList.add(loginModel);

                } else {
                    msg = "Invalid username or password";
                    return false;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            msg = "try again";
            return false;
        }
        return true;
    }

    @Override
    public void didReceivedError(AsyncLoader.Status status) {
        if (loginParserListener != null) {
            loginParserListener.loginParserDidReceivedConnectionError(status);
        }

    }

    @Override
    public void didReceivedData(byte[] data) {
        String response = new String(data);
        Log.v("LOGINPARSER", "didReceivedData is " + response);
        execute(response);
    }


    @Override
    public void didReceivedProgress(Double progress)
    {

    }


    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if (loginParserListener != null) {
            if (result)
            {
                loginParserListener.loginParserDidReceiveData(loginModelArrayList);
            } else {
                loginParserListener.loginParserDidReceivedProcessingError(msg);
            }
        }
    }

    public interface LoginParserListener {
        public void loginParserDidReceiveData(ArrayList<LoginModel> loginModelArrayList);

        public void loginParserDidReceivedProcessingError(String error);

        public void loginParserDidReceivedConnectionError(AsyncLoader.Status status);

    }
}
