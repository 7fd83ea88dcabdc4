/*
 * Runs a help-desk chat screen: the user enters a name and a message, and a MessageSender posts
 * each non-empty message under that name while a MessageAdapter fills the ListView. The name is
 * kept in the "save_name" preferences under the key "name". It is read back in onCreate and
 * written again on every onPause. onCreate must build the adapter before the sender, because the
 * sender is handed both the adapter and this activity. A StartupHandler receives message 0 shortly
 * after start-up and message 1 after a send is refused, and the sender is shut down in onDestroy.
 */
package cn.jj.helpdesk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jj.helpdesk.adapter.MessageAdapter;
import cn.jj.helpdesk.bean.Message;
import cn.jj.helpdesk.chat.MessageSender;
import cn.jj.helpdesk.util.IdUtils;

public class HelpDeskActivity extends Activity implements View.OnClickListener {
    EditText nameInput;
    private EditText messageInput;
    MessageSender messageSender;
    MessageAdapter messageAdapter;
    private TextView sendButton;
    private ImageView keyboardButton;
    private ListView messageList;
    private SwipeRefreshLayout refreshLayout;

    private InputMethodManager inputMethodManager;
    View warningView;
    private final String serviceKey = "YOUR_QQ_GROUP_KEY";
    /**
     * Holds the last name read from the preferences or from the name field; onCreate, the send
     * branch of onClick and onPause each overwrite it.
     */
    String userName = null;
    /**
     * Sent to the handler one second after a send is refused for a missing name; onCreate sends 0
     * instead.
     */
    private final int msgWhat = 1;
    private Handler handler = new StartupHandler(this);

    /**
     * Rounds dp to pixels by adding 0.5 before the int cast truncates, e.g. 5 dp at density 1.5
     * gives 7.5 + 0.5 = 8 px.
     */
    public static int dpToPx(Context context, int dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    final void saveName(String name) {
        // Mode 0 opens a private preferences file, and commit() writes synchronously before
        // returning; onCreate reads the same file and key.
        getSharedPreferences("save_name", 0).edit().putString("name", name).commit();
    }

    public final void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    public final boolean openQrCodeAgent(String key) {
        boolean result = false;
        Intent i = new Intent();
        String url = "http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D";
        // The pre-encoded url is put behind the custom scheme and the key is appended as given; if
        // no installed app handles the intent, startActivity throws and the method returns false.
        i.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=" + url + key));
        try {
            startActivity(i);
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    public final void exitWithAnimation() {
        finish();
        // Called after finish() so the exit uses the "push_down" animation, looked up by name;
        // getIdentifier returns 0 when no such resource exists, which means no animation.
        overridePendingTransition(0, getResources().getIdentifier("push_down", "anim", getPackageName()));
    }

    public final boolean isQqInstalled() {
        boolean result = false;
        String QQPackageName = "com.tencent.mobileqq";
        if (!"".equals(QQPackageName)) {
            try {
                // The lookup throws NameNotFoundException when the package is absent, leaving
                // result false.
                getPackageManager().getApplicationInfo(QQPackageName, 8192);
                result = true;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        exitWithAnimation();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == Ids.backButton) {
            if (inputMethodManager == null) {
                // The input method manager is fetched on first use and kept in the field for later
                // clicks.
                inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            }

            // With no focused view the token passed is null; the boolean reports whether the hide
            // request was acted on.
            boolean result = inputMethodManager.hideSoftInputFromWindow(getCurrentFocus() == null ? null : getCurrentFocus().getWindowToken(), 0);
            String s = "keyboard hidden:" + result;
            // When the keyboard was just hidden the task waits 300 ms, otherwise it runs after 1
            // ms.
            int timer = result ? 300 : 1;

            new Handler().postDelayed(new HideKeyboardTask(this), timer);
        } else if (id == Ids.sendButton) {
            String content = messageInput.getText().toString();
            userName = nameInput.getText().toString();
            // getText().toString() does not return null, so in practice only an empty name stops
            // the send.
            if (userName == null || userName.equals("")) {
                Toast.makeText(this, Strings.nameRequired, Toast.LENGTH_SHORT).show();
                warningView.setVisibility(View.GONE);
                nameInput.setBackgroundResource(Drawables.nameInputBackground);
                // Setting a background resource replaces the view's padding with the drawable's,
                // so the padding is set again afterwards.
                nameInput.setPadding(dpToPx(this, 5), dpToPx(this, 4), dpToPx(this, 4), dpToPx(this, 4));
                handler.sendEmptyMessageDelayed(msgWhat, 1000);
                return;
            }

            // An empty message is ignored and the field keeps its text; the field is cleared only
            // once a message is built.
            if (!TextUtils.isEmpty(content)) {
                messageInput.setText("");

                Message message = new Message();
                message.setType(1);
                message.setContent(content);
                message.setId(IdUtils.generateId());

                messageSender.send(message, userName);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.helpDesk);

        keyboardButton = (ImageView) findViewById(Ids.backButton);
        sendButton = (TextView) findViewById(Ids.sendButton);
        messageInput = (EditText) findViewById(Ids.messageInput);
        messageList = (ListView) findViewById(Ids.messageList);
        refreshLayout = (SwipeRefreshLayout) findViewById(Ids.refreshLayout);
        int refreshLayoutColor = getResources().getColor(Colors.refresh);
        // The same color fills all four slots, so the refresh spinner shows a single color.
        refreshLayout.setColorSchemeColors(
                refreshLayoutColor,
                refreshLayoutColor,
                refreshLayoutColor,
                refreshLayoutColor
        );

        messageAdapter = new MessageAdapter(getApplicationContext(), messageList);
        messageList.setAdapter(messageAdapter);

        keyboardButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        messageList.setOnItemClickListener(new ItemClickListener(this, (byte) 0));

        nameInput = (EditText) findViewById(Ids.nameInput);
        userName = getSharedPreferences("save_name", 0).getString("name", "");
        // getString falls back to "" here, so with no saved name the field keeps its layout text.
        if (userName != null && !userName.equals("")) {
            nameInput.setText(userName);
        }
        nameInput.setOnFocusChangeListener(new FocusChangeListener(this));
        warningView = findViewById(Ids.warningView);

        messageSender = new MessageSender(getApplicationContext(), messageAdapter, this);

        // Message 0 reaches the handler 100 ms after creation, by which time every view and the
        // sender exist.
        handler.sendEmptyMessageDelayed(0, 100);
    }

    @Override
    protected void onDestroy() {
        // The sender is shut down before the superclass tears the activity down.
        messageSender.shutdown();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The field is saved as it stands, so clearing it and leaving the screen stores an empty
        // name.
        userName = nameInput.getText().toString();
        saveName(userName);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // new Handler() binds to the main thread's looper here, so ResumeTask runs there about 10
        // ms after onResume.
        new Handler().postDelayed(new ResumeTask(this), 10);
        super.onResume();
    }
}
