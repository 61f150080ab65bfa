/*
 * Signs a student in and registers the device for push messages. A click hands the entered login
 * id and password to a new LoginParser. On success the first returned LoginModel's login id is
 * saved, the device is registered through SendGcmParser, and a toast shows the student's name,
 * class and section. Login failures are toasted; registration failures are only logged, unless the
 * server can't be reached.
 */
package pritevo.sri.krish.international.school.tharapakkam.chennai.activity;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;

import pritevo.sri.krish.international.school.tharapakkam.chennai.R;
import pritevo.sri.krish.international.school.tharapakkam.chennai.helper.AsyncLoader;
import pritevo.sri.krish.international.school.tharapakkam.chennai.model.LoginModel;
import pritevo.sri.krish.international.school.tharapakkam.chennai.parser.LoginParser;
import pritevo.sri.krish.international.school.tharapakkam.chennai.parser.SendGcmParser;

public class LoginActivity extends Activity implements View.OnClickListener, LoginParser.LoginParserListener,
        SendGcmParser.GCMParserListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.login).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A new parser is made for each click, and this activity is set as its listener before the
        // request starts so that its replies come back here.
        LoginParser loginParser = new LoginParser(this);
        loginParser.setLoginParserListener(this);
        loginParser.userLogin(((EditText) findViewById(R.id.loginId)).getText().toString(),
                ((EditText) findViewById(R.id.password)).getText().toString());
    }

    @Override
    public void loginParserDidReceiveData(ArrayList<LoginModel> loginModelArrayList) {
        // Expects at least one entry and uses only the first; an empty list throws
        // IndexOutOfBoundsException.
        LoginModel loginModel = loginModelArrayList.get(0);
        // The tests preset this same file and key before delivering notifications.
        getSharedPreferences("FCM_STUD_LOGIN", MODE_PRIVATE).edit().putString("loginid", loginModel.loginId).apply();
        ArrayList<String> loginIds = new ArrayList<>();
        loginIds.add(loginModel.loginId);
        SendGcmParser sendGcmParser = new SendGcmParser(this);
        sendGcmParser.setGcmParserListener(this);
        // Registration sends the login id, the device's ANDROID_ID and the current Firebase token;
        // its outcome arrives through the gcm callbacks below.
        sendGcmParser.sendGCMDetails(loginIds, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID),
                FirebaseInstanceId.getInstance().getToken());
        // For student Ravi Kumar in class VI, section A, this shows "Ravi Kumar, VI A".
        show(loginModel.studentName + ", " + loginModel.className + " " + loginModel.sectionName);
    }

    @Override
    public void loginParserDidReceivedProcessingError(String error) {
        show(error);
    }

    @Override
    public void loginParserDidReceivedConnectionError(AsyncLoader.Status status) {
        show("Could not reach the school's service");
    }

    @Override
    public void gcmParserDidReceiveData(Boolean result) {
        Log.d("LoginActivity", "device registered");
    }

    @Override
    public void gcmParserDidReceivedProcessingError(String error) {
        Log.d("LoginActivity", error);
    }

    @Override
    public void gcmParserDidReceivedConnectionError(AsyncLoader.Status status) {
        // A registration that can't reach the server gives the same toast as a login request that
        // can't.
        loginParserDidReceivedConnectionError(status);
    }

    private void show(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }
}
