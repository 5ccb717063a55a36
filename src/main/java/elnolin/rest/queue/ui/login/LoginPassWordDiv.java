/*
 * Password check shown on the login screen before the server-address panel: it inflates a name
 * field, a masked password field, OK and Cancel buttons and a version label. The host must call
 * init with the activity and setKeyboardView before clear, any button press or any field tap,
 * since these use those references. Tapping a field makes it the current item and seeds the shared
 * on-screen keyboard with its text, and each keyboard result is written back into that item. OK
 * compares the entries with two fixed constants and, on a match, asks the activity to open the
 * address panel; Cancel asks it to leave this panel.
 */
package elnolin.rest.queue.ui.login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnolin.utils.StringUtils;

import elnolin.rest.queue.R;
import elnolin.rest.queue.item.comp.LoginEditItem;
import elnolin.rest.queue.keyboad.KeyboardView;
import elnolin.rest.queue.keyboad.OnKeyBoardClickListener;
import elnolin.rest.queue.ui.Activity.LoginActivity;
import elnolin.rest.queue.ui.QueueApplication;
import elnolin.rest.queue.ui.event.OnEditItemClickListenser;
import elnolin.server.service.ILoginService;
import elnolin.widget.utils.DialogUtils;

/**
 * 登录界面进入设置地址前的密码验证部分
 */
public class LoginPassWordDiv extends LinearLayout implements OnEditItemClickListenser, OnKeyBoardClickListener,
        View.OnClickListener {
    private TextView lblVer;
    public QueueApplication queueApplication;
    public ILoginService loginService;
    private LoginActivity login;
    private Context context;
    private Button btnOk;
    private Button btnCancel;
    /**
     * Field that keyboard input is written to; null until clear or a field tap selects one.
     */
    private LoginEditItem currentItem;
    private KeyboardView keyboardView;
    private LoginEditItem txtName;
    private LoginEditItem txtPass;
    /**
     * Fixed values confirmDo compares the entries with; no service call is made for this check.
     */
    private static final String LOGIN_NAME = "123";
    private static final String LOGIN_PASSWORD = "123";

    /**
     * Stores the activity that both buttons call back into, so it must run before either button
     * can be pressed.
     */
    public void init(ILoginService loginService, LoginActivity login) {
        this.queueApplication = QueueApplication.getInstance();
        this.loginService = loginService;
        this.login = login;
    }

    /**
     * Starts a fresh entry: selects the name field, empties it and seeds the keyboard with that
     * empty text; setKeyboardView must have been called first.
     */
    public void clear() {
        currentItem = txtName;
        currentItem.setSelect(true);
        txtName.setContent("");
        keyboardView.setInitString(currentItem.getContent());
    }

    /**
     * Inflating into this view must come before initMainView, because findViewById there looks up
     * the children the inflate call just added.
     */
    public LoginPassWordDiv(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.login_pass_div, this);
        initMainView();
    }

    /**
     * Registers this panel with the keyboard so onKeyBoardClick receives its text.
     */
    public void setKeyboardView(KeyboardView keyboardView) {
        this.keyboardView = keyboardView;
        this.keyboardView.setOnKeyBoardClickListener(this);
    }

    private void initMainView() {
        this.txtName = (LoginEditItem) findViewById(R.id.txtUserName);
        this.txtName.setHit(R.string.login_set_usercode);
        this.txtName.showMore(View.INVISIBLE);
        this.txtName.setOnEditItemClickListenser(this);
        this.txtPass = (LoginEditItem) findViewById(R.id.txtPass);
        this.txtPass.setPass(true);
        this.txtPass.setHit(R.string.login_set_pass);
        this.txtPass.showMore(View.INVISIBLE);
        this.txtPass.setOnEditItemClickListenser(this);
        this.btnOk = (Button) findViewById(R.id.btnOk);
        this.btnOk.setOnClickListener(this);
        this.btnCancel = (Button) findViewById(R.id.btnCancel);
        this.btnCancel.setOnClickListener(this);
        this.lblVer = (TextView) findViewById(R.id.lblVer);
        // A failed version lookup is only logged, and the label then keeps the text from the
        // layout.
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            final String version = info.versionName;
            lblVer.setText("v" + version);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnOk) {
            confirmDo();
        } else if (v.getId() == R.id.btnCancel) {
            // Cancel asks the activity to leave this panel without looking at the fields.
            login.goPassword(false);
        }
    }

    /**
     * Checks run in order and stop at the first failure, each showing one info dialog: empty name,
     * empty password, then name and password against the constants. A wrong name and a wrong
     * password show the same message; for example name "abc" with any password stops at the name
     * check.
     */
    private void confirmDo() {
        String name = this.txtName.getContent();
        String password = this.txtPass.getContent();
        if (StringUtils.isEmpty(name)) {
            DialogUtils.showInfo(context, R.string.valid_user_name_is_null);
            return;
        }
        if (StringUtils.isEmpty(password)) {
            DialogUtils.showInfo(context, R.string.valid_user_pass_is_null);
            return;
        }
        if (!LOGIN_NAME.equals(name)) {
            DialogUtils.showInfo(context, R.string.err_login_user_or_password);
            return;
        }
        if (!LOGIN_PASSWORD.equals(password)) {
            DialogUtils.showInfo(context, R.string.err_login_user_or_password);
            return;
        }
        System.out.println("进入设置地址");
        // Only a full match reaches here, and the activity then switches to the address panel.
        login.goSetAddress(true);
    }

    @Override
    public void clickEditItemEvent(LoginEditItem editItem) {
        if (currentItem != null) {
            currentItem.setSelect(false);
        }
        currentItem = editItem;
        currentItem.setSelect(true);
        keyboardView.setInitString(currentItem.getContent());

    }

    @Override
    public void clickEditMoreEvent(LoginEditItem editItem) {

    }

    @Override
    public void onKeyBoardClick(String result) {
        if (currentItem != null) {
            currentItem.setContent(result);
        }
    }

}
