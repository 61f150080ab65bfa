/*
 * Runs the app under Robolectric in three tests. The first signs in against a local SchoolService,
 * checking each toast and the device registration. The second delivers two pushes to
 * MyFirebaseMessagingService and checks that each notification opens WebViewActivity with its own
 * title and address. The third round-trips a LoginModel through a Parcel. waitFor pumps the main
 * looper, because the app's network answers are delivered there.
 */
package pritevo.sri.krish.international.school.tharapakkam.chennai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.firebase.iid.FirebaseInstanceId;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pritevo.sri.krish.international.school.tharapakkam.chennai.R;
import pritevo.sri.krish.international.school.tharapakkam.chennai.model.LoginModel;
import pritevo.sri.krish.international.school.tharapakkam.chennai.service.MyFirebaseMessagingService;
import school.SchoolService;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LoginActivity login;

    @Test
    public void signInShowsStudentAndRegistersDevice() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server's address.
        SchoolService service = new SchoolService(Path.of("stubs/school/students.txt"), 0);
        // These proxy properties send every plain-http URL the app opens to the local server,
        // whatever host it names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + service.server.getAddress().getPort());
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The & in the password checks that the app encodes it: the server splits the raw query at
        // &, so an unencoded "ravi&123" would arrive as "ravi" and be refused.
        signIn("ravi&123", "Ravi Kumar, VI A");
        // The default "" makes the assertion fail if nothing was saved.
        assertEquals("S1001", app.getSharedPreferences("FCM_STUD_LOGIN", 0).getString("loginid", ""));
        // Registration may finish after the toast, so the test waits for it separately.
        waitFor(() -> service.tokens.containsKey("S1001"));
        // The FirebaseInstanceId used here gives one fixed token per run, so both sides see the
        // same value.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), service.tokens.get("S1001"));
        signIn("wrong", "Invalid username or password");
        // stop(0) closes the server at once, so the next request can't connect and takes the
        // connection-error path.
        service.server.stop(0);
        signIn("ravi&123", "Could not reach the school's service");
    }

    /**
     * Consecutive calls must expect different texts; otherwise the previous toast already matches.
     */
    private void signIn(String password, String shown) {
        ((EditText) login.findViewById(R.id.loginId)).setText("S1001");
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        waitFor(() -> shown.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void waitFor(BooleanSupplier condition) {
        // The deadline is 10 s, written as 10_000_000_000 ns; yielding lets background threads
        // progress between checks.
        for (long end = System.nanoTime() + 10_000_000_000L; !condition.getAsBoolean(); Thread.yield()) {
            assertTrue(System.nanoTime() < end);
            // Runs callbacks posted to the main thread, such as onPostExecute.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void eachNotificationOpensItsOwnPage() throws Exception {
        // commit writes synchronously, so the login id is stored before the service runs.
        app.getSharedPreferences("FCM_STUD_LOGIN", 0).edit().putString("loginid", "S1001").commit();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        deliver(service, "Homework", "Maths");
        // The two sleeps put time between the deliveries so that the notifications get different
        // when values, which the sort below relies on.
        SystemClock.sleep(1000);
        Thread.sleep(2);
        deliver(service, "Exam", "Timetable");
        // "notification" is the value of Context.NOTIFICATION_SERVICE.
        var shown = shadowOf((NotificationManager) app.getSystemService("notification")).getAllNotifications();
        // Two notifications means the second did not replace the first.
        assertEquals(2, shown.size());
        shown.sort((first, next) -> Long.compare(first.when, next.when));
        assertOpens(shown.get(0), "Homework", "Maths");
        assertOpens(shown.get(1), "Exam", "Timetable");
    }

    private void deliver(MyFirebaseMessagingService service, String title, String body) {
        // The extras carry the keys that RemoteMessage reads for the title and body.
        service.onStartCommand(new Intent().putExtra("gcm.notification.title", title).putExtra("gcm.notification.body", body), 0, 1);
    }

    private void assertOpens(Notification notification, String title, String body) throws Exception {
        // "android.title" and "android.text" are Notification.EXTRA_TITLE and EXTRA_TEXT; for
        // example, "Homework" + "Maths" must give "HomeworkMaths".
        assertEquals(title + body, "" + notification.extras.get("android.title") + notification.extras.get("android.text"));
        // Fires the notification's PendingIntent; Robolectric records the activity it starts,
        // which is read back next.
        notification.contentIntent.send();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(title, page.getTitle());
        // The WebView is the content view's only child, as WebViewActivity sets it as the whole
        // layout.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://app.service.example/mw/user/" + title + "?LoginId=S1001", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void loginModelComesBackFromParcel() {
        LoginModel model = new LoginModel();
        model.loginId = "1";
        model.studentId = "2";
        model.studentName = "3";
        model.className = "4";
        model.sectionName = "5";
        model.institutionName = "6";
        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        // Rewinds the parcel so it is read from the start.
        parcel.setDataPosition(0);
        model = LoginModel.CREATOR.createFromParcel(parcel);
        // Each field holds a different digit, so a dropped or swapped field changes the string.
        assertEquals("123456", model.loginId + model.studentId + model.studentName + model.className + model.sectionName + model.institutionName);
    }
}
