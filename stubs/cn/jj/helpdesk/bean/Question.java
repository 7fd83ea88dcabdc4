// Stand-in for the help-desk SDK (cn.jj.helpdesk): the chat service is not rebuilt, so messages
// stay on the device.
package cn.jj.helpdesk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A question of the help desk list. */
public class Question implements Parcelable {
    public String title;

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            Question question = new Question();
            question.title = in.readString();
            return question;
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
    }
}
