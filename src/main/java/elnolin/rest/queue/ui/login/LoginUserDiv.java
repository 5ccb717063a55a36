/*
 * Employee sign-in panel of the login screen: shop, user name and masked password fields, a
 * remember-password checkbox, a progress bar, and labels for app version and device IP. The host
 * calls init with the services and the activity, which also fills the IP label, then
 * setKeyboardView; setShop or setDefaultValue fills the shop field, whose shop code is kept in the
 * view's tag. The login button validates the three fields, locks the form and runs the login
 * through ThreadUtils and a QueueRunnable. On success it records the user and the remembered
 * credentials in platform preferences, then loads all shops and asks the activity for the main
 * screen; a failure in either step unlocks the form and restores the button text.
 */
package elnolin.rest.queue.ui.login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnolin.dto.LoginUserDTO;
import com.elnolin.dto.ShopDTO;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.retrofit.JsonUtils;
import com.elnolin.thread.QueueRunnable;
import com.elnolin.utils.StringUtils;
import com.elnolin.utils.ThreadUtils;

import elnolin.common.platform.Platform;
import elnolin.rest.queue.R;
import elnolin.rest.queue.config.QuickModule;
import elnolin.rest.queue.item.comp.LoginEditItem;
import elnolin.rest.queue.keyboad.KeyboardView;
import elnolin.rest.queue.keyboad.OnKeyBoardClickListener;
import elnolin.rest.queue.ui.Activity.LoginActivity;
import elnolin.rest.queue.ui.QueueApplication;
import elnolin.rest.queue.ui.event.OnEditItemClickListenser;
import elnolin.server.service.ILoginService;
import elnolin.server.service.ISystemService;
import elnolin.widget.utils.DialogUtils;

/**
 * 登录界面用户登录部分
 */
public class LoginUserDiv extends LinearLayout implements OnEditItemClickListenser, OnKeyBoardClickListener, View.OnClickListener {
    private QueueApplication queueApplication;
    private Platform platform;
    private ILoginService loginService;
    private ISystemService systemServiceProxy;
    /**
     * Set by the login runnable's execute and read in its onSucess; null when the service returns
     * no user.
     */
    private LoginUserDTO user;
    private TextView lblVer;
    private TextView ipTxt;
    private ProgressBar progressBar;
    private LinearLayout tipBox;
    private ImageView chkPass;
    private JsonUtils jsonUtils;
    private LoginActivity login;
    private Context context;
    private Button btnLogin;
    private LoginEditItem currentItem;
    private KeyboardView keyboardView;
    /**
     * Result of getALLShopDTO, set in the shop runnable's execute and checked in its onSucess.
     */
    private ShopDTO[] shopDTOs;
    private Boolean isLogin = false;
    private LoginEditItem txtShopCode;
    private LoginEditItem txtUserName;
    private LoginEditItem txtUserPass;

    public LoginUserDiv(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.login_user_div, this);
        initMainView();
    }

    /**
     * Must run before the login button is pressed or setShop or setDefaultValue is called, since
     * those use the platform, the activity and the services.
     */
    public void init(ILoginService loginService, ISystemService systemServiceProxy, JsonUtils jsonUtils, LoginActivity login) {
        this.queueApplication = QueueApplication.getInstance();
        this.platform = queueApplication.getPlatform();
        this.loginService = loginService;
        this.systemServiceProxy = systemServiceProxy;
        this.jsonUtils = jsonUtils;
        this.login = login;
        initViewData();
    }

    public void setKeyboardView(KeyboardView keyboardView) {
        this.keyboardView = keyboardView;
        this.keyboardView.setOnKeyBoardClickListener(this);
    }

    /**
     * The shop field is chosen through the activity, not typed into; the user name and shop fields
     * show their more control, the password field hides it.
     */
    private void initMainView() {
        txtShopCode = (LoginEditItem) findViewById(R.id.txtShopCode);
        txtShopCode.setAligh(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        txtShopCode.showMore(View.VISIBLE);
        txtShopCode.setOnEditItemClickListenser(this);
        txtUserName = (LoginEditItem) findViewById(R.id.txtUserName);
        txtUserName.setHit(R.string.employee_username);
        txtUserName.showMore(View.VISIBLE);
        txtUserName.setOnEditItemClickListenser(this);
        txtUserPass = (LoginEditItem) findViewById(R.id.txtPass);
        txtUserPass.setHit(R.string.employee_pass);
        txtUserPass.showMore(View.INVISIBLE);
        txtUserPass.setPass(true);
        txtUserPass.setOnEditItemClickListenser(this);
        progressBar = (ProgressBar) findViewById(R.id.login_progress);
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(new BtnLogin_clickLisener());
        tipBox = (LinearLayout) findViewById(R.id.tipBox);
        chkPass = (ImageView) findViewById(R.id.chkPass);
        tipBox.setOnClickListener(this);
        lblVer = (TextView) findViewById(R.id.lblVer);
        ipTxt = (TextView) findViewById(R.id.txt_ip);
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            final String version = info.versionName;
            lblVer.setText("v" + version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts unlocked, with the progress bar hidden and every field enabled.
        showProcess(false);
    }

    private void initViewData() {
        // An empty IP from the platform shows the not-connected text instead of an address.
        String ipAddress = queueApplication.getPlatform().getCurrentIp();
        if (StringUtils.isEmpty(ipAddress))
            ipTxt.setText("" + context.getString(R.string.unlink_internet));
        else {
            ipTxt.setText("" + context.getString(R.string.ip_address) + ipAddress);
        }
    }

    /**
     * Second step after a successful login: fetches all shops, then asks the activity for the main
     * screen whatever the list holds; on failure it unlocks the form and resets the button text so
     * the user can retry.
     */
    private void getShopDTO() {
        ThreadUtils.run(new QueueRunnable(queueApplication, queueApplication.getFileLog(), context, login.getEventBus(), true) {

            @Override
            protected void execute() {
                shopDTOs = systemServiceProxy.getALLShopDTO();
            }

            @Override
            protected void onSucess() {
                if (shopDTOs != null && shopDTOs.length > 0) {
                }
                login.showMain();
            }

            @Override
            protected void onFailure(String msg) {
                showProcess(false);
                btnLogin.setText(R.string.btn_login);
            }
        });
    }

    /**
     * true shows the progress bar and disables the button and all three fields, false reverses it;
     * the checkbox row is not touched, so it stays tappable during a request.
     */
    public void showProcess(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        btnLogin.setEnabled(!show);
        txtShopCode.setEnabled(!show);
        txtUserName.setEnabled(!show);
        txtUserPass.setEnabled(!show);
    }

    @Override
    public void clickEditItemEvent(LoginEditItem editItem) {
        if (currentItem != null) {
            currentItem.setSelect(false);
        }
        currentItem = editItem;
        currentItem.setSelect(true);
        // Tapping the shop field hands the choice to the activity via loginHide(true); the other
        // fields load their text into the keyboard instead.
        if (editItem.getId() == R.id.txtShopCode) {
            login.loginHide(true);
        } else {
            keyboardView.setInitString(currentItem.getContent());
        }
    }

    @Override
    public void clickEditMoreEvent(LoginEditItem editItem) {

    }

    @Override
    public void onKeyBoardClick(String result) {
        // Keyboard text never lands in the shop field, which only setShop and setDefaultValue
        // write, so its text and tag stay in step.
        if (currentItem != null && currentItem.getId() != R.id.txtShopCode) {
            currentItem.setContent(result);
        }
    }

    /**
     * Saves the shop code, shop name and current server path as preferences. For name Central and
     * code S01 the field shows "Central(S01)" and keeps "S01" in the tag for login, then the user
     * name is cleared and selected for the next entry.
     */
    public void setShop(Shop shop) {
        platform.writePreferences("shopcode", shop.getCode());
        platform.writePreferences("shopname", shop.getName());
        platform.writePreferences("serverpath", platform.getServerPath());
        txtShopCode.setContent(String.format("%s(%s)", shop.getName(), shop.getCode()));
        txtShopCode.setTag(shop.getCode());
        txtUserName.setContent(null);
        clickEditItemEvent(txtUserName);
    }

    public void setDefaultValue() {

        // Restores the last saved shop, user and password. With no saved shop the text reads
        // "null(null)" and the tag stays null, so the login check on the tag still rejects it.
        String code = platform.getPreferencesMap().get("shopcode");
        txtShopCode.setContent(String.format("%s(%s)", platform.getPreferencesMap().get("shopname"), code));
        txtShopCode.setTag(code);
        String tempName = platform.getPreferencesMap().get("username");
        txtUserName.setContent(tempName);
        String tempPass = platform.getPreferencesMap().get("userpass");
        txtUserPass.setContent(tempPass);
        // The checkbox starts checked only when a password was saved, matching the success
        // handler, which saves one only while it is checked.
        boolean isForget = false;
        if (!StringUtils.isEmpty(tempPass))
        {
            isForget = true;
        }
        setChkPass(isForget);
        btnLogin.setText(R.string.btn_login);
        // Focus goes to the user name when none was saved, otherwise to the password.
        if (StringUtils.isEmpty(tempName)) {
            clickEditItemEvent(txtUserName);
        } else {
            clickEditItemEvent(txtUserPass);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tipBox) {
            // Flips the remember state held in the tag; expects setChkPass to have stored a
            // Boolean there already, as setDefaultValue does.
            Boolean isForget = (Boolean) chkPass.getTag();
            setChkPass(!isForget);
        }
    }

    /**
     * Keeps icon and tag in step; the tag is the value that onClick and the login success handler
     * read.
     */
    public void setChkPass(boolean result) {
        chkPass.setImageResource(result ? R.drawable.linkicon_check : R.drawable.linkicon_uncheck);
        chkPass.setTag(result);
    }

    private class BtnLogin_clickLisener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Validation stops at the first problem with one dialog: empty shop text or no code in
            // the tag, then an empty user name, then an empty password.
            if (StringUtils.isEmpty(txtShopCode.getContent()) || txtShopCode.getTag() == null) {
                DialogUtils.showInfo(context, R.string.valid_shop_code_is_null);
                btnLogin.setText(R.string.btn_login);
                return;
            }
            if (StringUtils.isEmpty(txtUserName.getContent())) {
                DialogUtils.showInfo(context, R.string.valid_user_name_is_null);
                btnLogin.setText(R.string.btn_login);
                return;
            }
            if (StringUtils.isEmpty(txtUserPass.getContent())) {
                DialogUtils.showInfo(context, R.string.valid_user_pass_is_null);
                btnLogin.setText(R.string.btn_login);
                return;
            }

            showProcess(true);
            // Values are copied into final locals so the anonymous runnable can capture them.
            final String shopCode = txtShopCode.getTag().toString();
            final String userName = String.valueOf(txtUserName.getContent());
            final String password = String.valueOf(txtUserPass.getContent());
            btnLogin.setText(R.string.btn_login_process);
            // When init was given no login service, one is built from the platform's server path
            // through QuickModule.
            if (loginService == null) {
                String rerpRootUrl = queueApplication.getPlatform().getServerPath();
                QuickModule.setRerpRoot(rerpRootUrl);
                loginService = QuickModule.getLoginService();
            }
            showProcess(true);

            ThreadUtils.run(new QueueRunnable(queueApplication, queueApplication.getFileLog(), context, login.getEventBus(), true) {

                @Override
                protected void execute() {
                    // Logs in through the system service with the platform's entity id, leaving
                    // the result in the user field for onSucess.
                    user = systemServiceProxy.login(queueApplication.getPlatform().getEntityId(), userName, password);
                }

                @Override
                protected void onSucess() {

                    // A null user clears the platform's user id and real name, and the typed name
                    // is saved as the user name in its place.
                    platform.setUserId(user == null ? null : user.getId());
                    platform.setOpUserRealName(user == null ? null : user.getName());
                    platform.writePreferences("username", user == null ? userName : user.getUserName());
                    // The password is saved only while the checkbox is checked; otherwise an empty
                    // string is written, which erases any password remembered earlier.
                    Boolean isForget = (Boolean) chkPass.getTag();
                    String password = "";
                    if (isForget != null && isForget) {
                        password = txtUserPass.getContent();
                    }
                    platform.writePreferences("userpass", password);
                    // Shop loading starts only after a successful login, and its success is what
                    // leads to the main screen.
                    getShopDTO();
                }

                @Override
                protected void onFailure(String msg) {
                    // Unlocks the form and restores the button text so the user can try again.
                    showProcess(false);
                    btnLogin.setText(R.string.btn_login);
                }
            });

        }
    }
}
