/*
 * Server-address panel of the login screen: one address field, OK and Cancel buttons and a version
 * label, using the same keyboard pattern as the password panel. The host calls init with the
 * activity and setKeyboardView before clear, button presses or field taps. Tapping the field
 * selects it and seeds the keyboard, and keyboard results overwrite its text. OK lowercases a
 * non-empty address, saves it under the "culsterRoot" preference, sets it as the platform's
 * cluster root and closes the panel; Cancel closes it without saving.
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
import elnolin.widget.utils.DialogUtils;

/**
 * 登录界面设置服务器地址部分
 */
public class LoginSetAddressDiv extends LinearLayout implements OnEditItemClickListenser, OnKeyBoardClickListener,
        View.OnClickListener {
    private TextView lblVer;
    public QueueApplication restApplication;
    private LoginActivity login;
    private Context context;
    private Button btnOk;
    private Button btnCancel;
    private LoginEditItem currentItem;
    private KeyboardView keyboardView;
    private LoginEditItem txtAddress;

    /**
     * Takes the application singleton whose platform confirmDo writes to; must run before OK or
     * Cancel is pressed.
     */
    public void init(LoginActivity login) {
        this.restApplication = QueueApplication.getInstance();
        this.login = login;
    }

    /**
     * Selects the address field, empties it and seeds the keyboard with that empty text so the
     * next entry starts fresh; needs setKeyboardView first.
     */
    public void clear() {
        currentItem = txtAddress;
        currentItem.setSelect(true);
        txtAddress.setContent("");
        keyboardView.setInitString(currentItem.getContent());
    }

    /**
     * Inflating into this view must precede initMainView, whose findViewById calls look up the
     * inflated children.
     */
    public LoginSetAddressDiv(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.login_set_address_div, this);
        initMainView();
    }

    public void setKeyboardView(KeyboardView keyboardView) {
        this.keyboardView = keyboardView;
        this.keyboardView.setOnKeyBoardClickListener(this);
    }

    private void initMainView() {
        this.txtAddress = (LoginEditItem) findViewById(R.id.txtAddress);
        this.txtAddress.setHit(R.string.login_set_root_path);
        this.txtAddress.showMore(View.INVISIBLE);
        this.txtAddress.setOnEditItemClickListenser(this);
        this.btnOk = (Button) findViewById(R.id.btnOk);
        this.btnOk.setOnClickListener(this);
        this.btnCancel = (Button) findViewById(R.id.btnCancel);
        this.btnCancel.setOnClickListener(this);
        this.lblVer = (TextView) findViewById(R.id.lblVer);
        // A failed version lookup is only logged; the label keeps its layout text.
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
            login.goSetAddress(false);
        }
    }

    /**
     * An empty entry stops here with an info dialog, and nothing is saved or applied.
     */
    private void confirmDo() {
        String address = String.valueOf(this.txtAddress.getContent());
        if (StringUtils.isEmpty(address)) {
            DialogUtils.showInfo(context, R.string.valid_user_name_is_null);
            return;
        }
        address = toLowerCase(address);
        // The preference keeps the address for later runs while setClusterRoot applies it to the
        // running platform; both happen before the panel closes.
        this.restApplication.getPlatform().writePreferences("culsterRoot", address);
        this.restApplication.getPlatform().setClusterRoot(address);
        login.goSetAddress(false);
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

    /**
     * Builds a copy in which each uppercase character is lowered and every other character, digits
     * and punctuation included, is appended unchanged; null input gives an empty string. Example:
     * "A1-B" yields "a1-b".
     */
    private String toLowerCase(String str) {
        StringBuffer sb = new StringBuffer();
        if (str != null) {
            for (int i = 0; i < str.length(); i++) {
                char ch = str.charAt(i);
                if (Character.isUpperCase(ch)) {
                    sb.append(Character.toLowerCase(ch));
                } else {
                    sb.append(ch);
                }
            }
        }
        return sb.toString();
    }

    @Override
    public void onKeyBoardClick(String result) {
        if (currentItem != null) {
            currentItem.setContent(result);
        }
    }

}
