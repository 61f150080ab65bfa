/*
 * Holds one student's login record as six public strings and makes it Parcelable, so it can be
 * passed between Android components, for example inside an Intent. LoginParser fills instances
 * field by field, and CREATOR rebuilds them from a Parcel.
 */
package pritevo.sri.krish.international.school.tharapakkam.chennai.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginModel implements Parcelable
{
    public String loginId;
    public String studentId;
    public String studentName;
    public String className;
    public String sectionName;
    public String institutionName;

    public LoginModel()
    {

    }


    /**
     * Reads the six strings in the same order writeToParcel writes them. Adding, removing or
     * reordering a field in one method but not the other shifts every later value into the wrong
     * field.
     */
    protected LoginModel(Parcel in)
    {
        loginId = in.readString();
        studentId = in.readString();
        studentName = in.readString();
        className = in.readString();
        sectionName = in.readString();
        institutionName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(loginId);
        dest.writeString(studentId);
        dest.writeString(studentName);
        dest.writeString(className);
        dest.writeString(sectionName);
        dest.writeString(institutionName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LoginModel> CREATOR = new Creator<LoginModel>()
    {
        @Override
        public LoginModel createFromParcel(Parcel in) {
            return new LoginModel(in);
        }

        @Override
        public LoginModel[] newArray(int size) {
            return new LoginModel[size];
        }
    };






}
