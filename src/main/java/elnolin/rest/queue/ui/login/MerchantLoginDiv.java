/*
 * Runs the merchant sign-in panel: two entry fields for the shop code and sync password take text
 * from a shared on-screen keyboard. OK validates both, then asks the cluster server which server
 * root serves that shop. The returned serverRoot is pushed into QuickModule and the platform, and
 * queueInitLogin sends the code, password and device MAC. A returned LoginShop with a new entityId
 * switches the stored shop. The local database is then reinitialized on a worker thread,
 * preferences are reset, listeners are notified and the activity starts its sync. init and
 * setKeyboardView must be called before clear, any click or any keyboard input, because those
 * paths use what they store.
 */
package elnolin.rest.queue.ui.login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnolin.eatery.queue.bo.QueueOp;
import com.elnolin.event.QueueChangeShopEvent;
import com.elnolin.retrofit.AbstractCallback;
import com.elnolin.retrofit.JsonUtils;
import com.elnolin.thread.QueueRunnable;
import com.elnolin.utils.ConvertUtils;
import com.elnolin.utils.StringUtils;
import com.elnolin.utils.ThreadUtils;

import retrofit.client.Response;

import elnolin.common.bo.LoginShop;
import elnolin.common.platform.Platform;
import elnolin.rest.queue.R;
import elnolin.rest.queue.config.QuickModule;
import elnolin.rest.queue.item.comp.LoginEditItem;
import elnolin.rest.queue.keyboad.KeyboardView;
import elnolin.rest.queue.keyboad.OnKeyBoardClickListener;
import elnolin.rest.queue.ui.Activity.LoginActivity;
import elnolin.rest.queue.ui.QueueApplication;
import elnolin.rest.queue.ui.event.OnEditItemClickListenser;
import elnolin.server.register.ListenerRegisterService;
import elnolin.server.service.IClusterServer;
import elnolin.server.service.ILoginService;
import elnolin.server.service.ISystemService;
import elnolin.widget.utils.DialogUtils;

public class MerchantLoginDiv extends LinearLayout implements
		OnEditItemClickListenser, OnKeyBoardClickListener, View.OnClickListener,
		View.OnLongClickListener {

	private LoginEditItem txtMerchantCode;

	private LoginEditItem txtSyncPassword;

	private Button btnOk;
	private Button btnCancel;
	private KeyboardView keyboardView;
	/**
	 * The field that keyboard input goes to; clickEditItemEvent and clear keep the highlighted
	 * field and this reference in step.
	 */
	private LoginEditItem currentItem;
	private ImageView imageSet;
	private LoginActivity login;
	private Context context;
	/**
	 * Set by init, but queryShop replaces it with QuickModule's login service once the server root
	 * is known.
	 */
	private ILoginService loginService;
	private IClusterServer clusterServer;
	private TextView lblVer;
	private JsonUtils jsonUtils;
	private QueueApplication queueApplication ;
	private Platform platform;
	private ISystemService systemService;
	private ListenerRegisterService listenerRegisterService;
	
	/**
	 * Stores the collaborators given by the activity and pulls the platform, system service and
	 * listener registry from the application singleton; nothing here touches the views.
	 */
	public void init(IClusterServer clusterServer,ILoginService loginService, JsonUtils jsonUtils,
			LoginActivity activity) {
		queueApplication = QueueApplication.getInstance();
		platform =queueApplication.getPlatform();
		this.loginService = loginService;
		this.clusterServer = clusterServer;
		this.jsonUtils = jsonUtils;
		this.login = activity;
		systemService = queueApplication.getPlatform().getBeanFactory().getBean(ISystemService.class);
		listenerRegisterService = queueApplication.getListenerRegisterService();
	}

	/**
	 * Puts the panel back to its first state: the shop code field is emptied and selected, and the
	 * keyboard restarts from empty text. The password field only loses its selection; its text is
	 * left as it is.
	 */
	public void clear() {
		txtSyncPassword.setSelect(false);
		currentItem = txtMerchantCode;
		currentItem.setSelect(true);
		txtMerchantCode.setContent("");
		keyboardView.setInitString(currentItem.getContent());
	}

	/**
	 * The layout is inflated into this view first, because initMainView looks its children up by
	 * id.
	 */
	public MerchantLoginDiv(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.merchant_login_div, this);
		initMainView();
	}

	/**
	 * Registers this panel as the keyboard listener so typed text reaches onKeyBoardClick.
	 */
	public void setKeyboardView(KeyboardView keyboardView) {
		this.keyboardView = keyboardView;
		this.keyboardView.setOnKeyBoardClickListener(this);
	}

	private void initMainView() {
		txtMerchantCode = (LoginEditItem) findViewById(R.id.txtMerchantCode);
		txtMerchantCode.setHit(R.string.shop_email_code);
		txtMerchantCode.showMore(4);
		txtMerchantCode.setOnEditItemClickListenser(this);

		txtSyncPassword = (LoginEditItem) findViewById(R.id.txtSyncPassword);
		txtSyncPassword.setHit(R.string.shop_init_password);
		txtSyncPassword.showMore(4);
		txtSyncPassword.setPass(true);
		txtSyncPassword.setOnEditItemClickListenser(this);
		
		btnOk = (Button) findViewById(R.id.btnOk);
		imageSet = (ImageView) findViewById(R.id.imageSet);
		btnOk.setOnClickListener(this);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);

		lblVer = (TextView) findViewById(R.id.lblVer);

		// The label shows versionName with a leading v; any lookup failure is only printed, and
		// the label keeps its layout text.
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			String version = info.versionName;
			lblVer.setText("v" + version);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// A long press opens the admin password panel, the way to the server address panel.
		imageSet.setOnLongClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// OK starts the two-step server lookup and login; Cancel hands back to the activity with
		// loginHide(false) without touching the fields.
		if (v.getId() == R.id.btnOk) {
			confirmDo();


		} else if (v.getId() == R.id.btnCancel) {
			login.loginHide(false);
		}
	}

	/**
	 * Checks the shop code and then the password, stopping at the first empty one with a prompt,
	 * so no request goes out with either blank. Only then does it ask the cluster server to assign
	 * a service for the shop code.
	 */
	private void confirmDo() {
		String shopCode = String.valueOf(txtMerchantCode.getContent());
		if(StringUtils.isEmpty(shopCode)){
			DialogUtils.showInfo(context, R.string.please_input_shopcode);
			return ;
		}
		
		String syncPass = String.valueOf(txtSyncPassword.getContent());
		if(StringUtils.isEmpty(syncPass)){
			DialogUtils.showInfo(context, R.string.please_input_sync_password);
			return ;
		}
		
		clusterServer.assignService(shopCode, "2", new AbstractCallback<String>(login.getEventBus(), false) {

			@Override
			public void failure(String message) {
				// A null failure message falls back to the generic server address tip.
				if(message !=null){
					DialogUtils.showInfo(MerchantLoginDiv.this.context, message);
				}else{
					DialogUtils.showInfo(MerchantLoginDiv.this.context, R.string.tip_server_address_is_failure);
				}
			}

			@Override
			public void success(String result, Response response) {
				// The reply counts as accepted only when its code is the string "1"; a missing or
				// other code shows the server's message, or the generic tip when that message is
				// empty.
				String code = jsonUtils.fromJSON("code", result, String.class);
				if(code == null || !code.equals("1")){
					String message = jsonUtils.fromJSON("message", result, String.class);
					if(org.apache.commons.lang3.StringUtils.isEmpty(message)){
						message =MerchantLoginDiv.this.context.getString(R.string.tip_server_address_is_failure);
					}
					DialogUtils.showInfo(MerchantLoginDiv.this.context, message);
					return;
				}
				// An accepted reply still needs a non-empty serverRoot, which becomes the base for
				// the login call in queryShop.
				String rerpRootUrl = jsonUtils.fromJSON("serverRoot", result, String.class);
				if (org.apache.commons.lang3.StringUtils.isEmpty(rerpRootUrl)){
					DialogUtils.showInfo(MerchantLoginDiv.this.context, R.string.tip_server_address_is_failure);
					return;
				} else {
					Log.e("cy", "rerpRootUrl ==" + rerpRootUrl);
					queryShop(rerpRootUrl);
				}
			}
		});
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


	// 执行登录
	private void queryShop(String rerpRootUrl) {
		String shopCode = String.valueOf(txtMerchantCode.getContent());
		String syncPass = String.valueOf(txtSyncPassword.getContent());
		// The root is set on QuickModule and the platform before getLoginService is fetched, so
		// the login request goes to the newly assigned server.
		QuickModule.setRerpRoot(rerpRootUrl);
		platform.setServerPath(rerpRootUrl);
		loginService = QuickModule.getLoginService();

		loginService.queueInitLogin(shopCode,syncPass,queueApplication
						.getPlatform().getMac(), new AbstractCallback<String>(
						login.getEventBus(), true) {
					@Override
					public void success(String result, Response response) {
						LoginShop loginShop = jsonUtils.fromJSON("loginShop",
								result, LoginShop.class);
						// A null loginShop or an empty id stops the flow with a tip, and nothing
						// is written in those cases.
						if (loginShop != null) {

							String entityId = loginShop.getId();
							if(StringUtils.isEmpty(entityId)){
								DialogUtils.showInfo(MerchantLoginDiv.this.context, R.string.entityId_error_tip);
								return ;
							}
							// A different entityId means another shop: it is persisted and
							// applied, shop-change listeners are told through the event bus, and
							// is_back, the print tip and the voice text get fresh values. The same
							// shop only sets is_back to the start status. Both branches then go on
							// to reinitialize the database.
							if (!platform.getEntityId().equals(entityId)) {
								platform.writePreferences("entityId", entityId);
								platform.setEntityId(entityId);

								queueApplication.getEventBus().post(new QueueChangeShopEvent());

								platform.writePreferences("is_back",ConvertUtils.toString(QueueOp.STATUS_QUEUE_STATUS_END));

								platform.writePreferences("printTip",MerchantLoginDiv.this.context.getString(R.string.ticket_print_tip_default) );

								platform.writePreferences("SELF_VOICE", MerchantLoginDiv.this.context.getString(R.string.please_eat) );
							}else{
								platform.writePreferences("is_back",ConvertUtils.toString(QueueOp.STATUS_QUEUE_STATUS_START));
							}
							deleteDataBase(entityId,loginShop);
						}else{
							DialogUtils.showInfo(MerchantLoginDiv.this.context, R.string.tip_not_find_shop_info_result);
						}
					}

					@Override
					public void failure(String message) {
					}
				});

	}


	/**
	 * Runs systemService.initDataBase off the calling thread through ThreadUtils and
	 * QueueRunnable. Only on success are the four order counters set to "0" and the four QR
	 * entries to "{}", message 205 dispatched to registered listeners and querySyncData started,
	 * so the sync follows a fresh database. A failure does nothing here.
	 */
	public void deleteDataBase(final String entityId, final LoginShop loginShop) {

		ThreadUtils.run(new QueueRunnable(queueApplication ,queueApplication.getFileLog(),
				context, login.getEventBus(), true) {

			@Override
			protected void execute() {
				systemService.initDataBase();
			}

			@Override
			protected void onSucess() {
				Log.e("jsj", "deleteDataBase onSucess");
				MerchantLoginDiv.this.queueApplication.getPlatform().writePreferences("order_01","0");
				MerchantLoginDiv.this.queueApplication.getPlatform().writePreferences("order_02","0");
				MerchantLoginDiv.this.queueApplication.getPlatform().writePreferences("order_03","0");
				MerchantLoginDiv.this.queueApplication.getPlatform().writePreferences("order_04","0");
				MerchantLoginDiv.this.queueApplication.getPlatform().writePreferences("qr_01","{}");
				MerchantLoginDiv.this.queueApplication.getPlatform().writePreferences("qr_02","{}");
				MerchantLoginDiv.this.queueApplication.getPlatform().writePreferences("qr_03","{}");
				MerchantLoginDiv.this.queueApplication.getPlatform().writePreferences("qr_04","{}");
				Message message = new Message();
				message.what = 205;
				listenerRegisterService.dispatchMessage(message);
				login.querySyncData(entityId,loginShop);
			}

			@Override
			protected void onFailure(String msg) {
			}
		});
	}

	@Override
	public boolean onLongClick(View v) {
		login.goPassword(true);
		return true;
	}


}
