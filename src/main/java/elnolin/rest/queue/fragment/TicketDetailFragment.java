/*
 * Shows one selected queue ticket with shop details, wait count and a QR code, and lets the user
 * reprint or delete it. The current selection arrives as QueueImgChangeEvent on the event bus,
 * which the fragment listens to only between onResume and onPause. A new selection starts a
 * background wait-count query whose callbacks redraw through initViewData. Printing turns the
 * selection plus shop data into a TicketResult, renders it to bytes and sends them to a network or
 * USB printer on a worker thread. Deleting asks for confirmation first; dialogCallBack then runs
 * delete, which marks the queue deleted and posts QueueDeleteEvent. currQueryQueueVo is the state
 * everything shares, and it is written to the instance-state bundle as bytes.
 */
package elnolin.rest.queue.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.elnolin.constants.QueueStatusConstants;
import com.elnolin.core.IRepeatCallback;
import com.elnolin.eatery.queue.vo.QueryQueueVo;
import com.elnolin.eatery.ticket.vo.TicketResult;
import com.elnolin.event.QueueDeleteEvent;
import com.elnolin.event.QueueImgChangeEvent;
import com.elnolin.listener.IDialogConfirmCallBack;
import com.elnolin.thread.QueueRunnable;
import com.elnolin.utils.ConvertUtils;
import com.elnolin.utils.PrintUtils;
import com.elnolin.utils.RepeatUtils;
import com.elnolin.utils.SerializeToFlatByte;
import com.elnolin.utils.ThreadUtils;

import java.util.Hashtable;

import org.apache.commons.lang3.StringUtils;

import elnolin.rest.queue.R;
import elnolin.rest.queue.ui.QueueApplication;
import elnolin.server.service.IQueueService;
import elnolin.server.service.print.IPrintService;
import elnolin.widget.template.AbstractCenterMainBigFragment;
import elnolin.widget.utils.DialogUtils;

/**
 * <li>Description: 票据详情页</li>
 * 
 */
public class TicketDetailFragment extends AbstractCenterMainBigFragment
		implements IDialogConfirmCallBack {

	/**
	 * Taken from the inflated view in onCreateView, so it is null until the view exists.
	 */
	private Context context;
	/**当前选中的排队*/
	private QueryQueueVo currQueryQueueVo;

	@InjectView(R.id.t_content_none)
	RelativeLayout contentNoneLayout;
	@InjectView(R.id.frame_panel_side)
	RelativeLayout contentLayout;
	@InjectView(R.id.btn_print_queue)
	Button printBtn;
	@InjectView(R.id.btn_delete_queue)
	Button deleteBtn;
	
	@InjectView(R.id.print_shop_name)
	TextView shopNameTxt;
	@InjectView(R.id.print_queue_no)
	TextView queueNoTxt;
	@InjectView(R.id.print_seattype_name)
	TextView seatTypeNameTxt;
	/**等待人数*/
	@InjectView(R.id.print_wait_num)
	TextView waitNumTxt;
	/**开始时间*/
	@InjectView(R.id.print_start_time)
	TextView startTimeTxt;
	/**联系方式*/
	@InjectView(R.id.print_telphone)
	TextView telphoneTxt;
	/**人数*/
	@InjectView(R.id.print_num)
	TextView numTxt;
	/**地址*/
	@InjectView(R.id.print_shop_address)
	TextView shopAddressTxt;
	/**商家电话*/
	@InjectView(R.id.print_shop_phone2)
	TextView shopPhone2Txt;
	/**打印提示*/
	@InjectView(R.id.print_tip)
	TextView printTipTxt;
	/**二维码*/
	@InjectView(R.id.print_qrcode)
	ImageView printQrcode;

	/**
	 * The two services and the application are looked up in onCreateView. Methods that use them
	 * assume the view has already been created.
	 */
	private IPrintService printService;
	private IQueueService queueService;
	private QueueApplication queueApplication;

	/**
	 * init hands the layout id to the base template before the fragment is attached, so callers
	 * should create instances here rather than with the bare constructor.
	 */
	public static TicketDetailFragment getInstance() {
		TicketDetailFragment ticketDetailFragment = new TicketDetailFragment();
		ticketDetailFragment.init();
		return ticketDetailFragment;
	}

	public void init() {
		super.initFragment(R.layout.ticket_detail_view);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The saved selection is restored only when the bundle carries a non-null "isSaved"
		// string. Otherwise currQueryQueueVo keeps its current value.
		if(savedInstanceState!=null&&savedInstanceState.getString("isSaved")!=null){
			this.currQueryQueueVo = (QueryQueueVo) SerializeToFlatByte.restoreObject(savedInstanceState.getByteArray("currQueryQueueVo"));
		}
		View view = super.onCreateView(inflater, container, savedInstanceState);
		context = view.getContext();
		queueApplication=QueueApplication.getInstance();
		printService=queueApplication.getPlatform().getBeanFactory().getBean(IPrintService.class);
		queueService=queueApplication.getPlatform().getBeanFactory().getBean(IQueueService.class);
		return view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putByteArray("currQueryQueueVo", SerializeToFlatByte.serializeToByte(currQueryQueueVo));
	}

	@Override
	protected void loadInitdata() {
		// With no selection this draws the empty-state layout and clears the ticket fields.
		initViewData();
	}

	@Override
	protected void initEvent(View view) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with the unregister in onPause. Selection events posted while the fragment is
		// paused never reach onEvent.
		getEventBus().register(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		getEventBus().unregister(this);
	}

	@Override
	protected String getKindType() {
		return "ticket_call";
	}

	@Override
	protected int getViewId() {
		return R.id.main_left;
	}

	/**
	 * 删除
	 */
	@OnClick(R.id.btn_delete_queue)
	public void deleteQueue(){
		// Passing this as the callback routes the user's confirmation to dialogCallBack.
		if(currQueryQueueVo!=null){
			DialogUtils.showOpInfo(context, getString(R.string.ticket_detail_delete_confim),this);
		}else{
			DialogUtils.showInfo(context, getString(R.string.ticket_detail_delete_none_tip));
		}
	}
	
	/**
	 * 打印
	 */
	@OnClick(R.id.btn_print_queue)
	public void printQueue(){
		if(currQueryQueueVo!=null){
			printAgain(currQueryQueueVo);
		}else{
			DialogUtils.showInfo(context, getString(R.string.ticket_detail_print_none_tip));
		}
	}
	
	/**
	 * 排队变化
	 * @param event
	 */
	public void onEvent(QueueImgChangeEvent event){
		// A new selection is not drawn here. It is drawn by getWaitCount's onSucess once the wait
		// count arrives, or by its onFailure without the count.
		if("QUEUE_QUERY_RESULT_CHANGE".equals(event.getKey())){
			// A change event whose object is null clears the selection without redrawing, so the
			// previous ticket stays on screen until the next redraw.
			currQueryQueueVo = (QueryQueueVo) event.getObj();
			if(currQueryQueueVo!=null){
				getWaitCount(currQueryQueueVo.getQueueNo(),currQueryQueueVo.getSeatType());
			}
		}else if("QUEUE_QUERY_RESULT_CHANGE_NONE".equals(event.getKey())){
			// Unlike a new selection, clearing redraws at once and switches to the empty layout.
			currQueryQueueVo=null;
			initViewData();
		}
	}
	
	/**
	 * 获取等待人数
	 * @param queueNo
	 * @param seatType
	 */
	private void getWaitCount(final String queueNo,final String  seatType){
		// Each query keeps its own count and the queue it was started for: execute writes the
		// count on the worker thread and onSucess reads it afterwards.
		final QueryQueueVo vo = currQueryQueueVo;
		// A one-element array, because a captured local must be final; the worker writes the slot
		// and the callback reads it.
		final int[] count = new int[1];
		ThreadUtils.run(new QueueRunnable(queueApplication,queueApplication.getFileLog(),context,getEventBus(),true) {
			@Override
			protected void execute() {
				count[0]=queueService.queryConutBefore(queueNo,seatType);
			}

			@Override
			protected void onSucess() {
				// Stores the count on the queue the query was started for, and redraws only if
				// that queue is still selected.
				vo.setCount(count[0]);
				// Identity check against the selection at callback time. For example, if queue A
				// is selected and then B before A's count returns, A gets its count but the screen
				// keeps showing B.
				if(vo==currQueryQueueVo){
					initViewData();
				}
			}

			@Override
			protected void onFailure(String msg) {
				// On failure the screen shows whatever count the vo already held. The error dialog
				// appears even when the query belonged to a queue that is no longer selected.
				if(vo==currQueryQueueVo){
					initViewData();
				}
				DialogUtils.showInfo(TicketDetailFragment.this.context, "查询等待人数失败！");
			}
		});
	}
	
	/**
	 * 绑定数据
	 */
	private void initViewData() {
		// Shop fields are refreshed on every call, even when no queue is selected.
		setContentViewShow(currQueryQueueVo!=null);
		shopNameTxt.setText(queueApplication.getPlatform().getShopDTO().getName());
		shopAddressTxt.setText(queueApplication.getPlatform().getShopDTO().getAddress());
		shopPhone2Txt.setText(queueApplication.getPlatform().getShopDTO().getPhone2());
		// A null, empty or whitespace-only "printTip" hides the line. The text is still set just
		// below.
		if(StringUtils.isNotBlank(queueApplication.getPlatform().getPreferencesMap().get("printTip"))){
			printTipTxt.setVisibility(View.VISIBLE);
		}else{
			printTipTxt.setVisibility(View.GONE);
		}
		printTipTxt.setText("*"+queueApplication.getPlatform().getPreferencesMap().get("printTip"));
		
		if(currQueryQueueVo!=null){
			// Null queue fields show as empty text instead of the string "null".
			queueNoTxt.setText(currQueryQueueVo.getQueueNo()!=null?currQueryQueueVo.getQueueNo():"");
			seatTypeNameTxt.setText(currQueryQueueVo.getSeatTypeName()!=null?currQueryQueueVo.getSeatTypeName():"");
			waitNumTxt.setText(ConvertUtils.toString(currQueryQueueVo.getCount()));
			startTimeTxt.setText(ConvertUtils.toPrintTimesString(currQueryQueueVo.getStartTime()));
			telphoneTxt.setText(currQueryQueueVo.getTelphone()!=null?currQueryQueueVo.getTelphone():"");
			numTxt.setText(getString(R.string.ticket_detail_num_format, ConvertUtils.toString(currQueryQueueVo.getNum())));
			// When qrCode is null the image is cleared. In the empty branch below, the ImageView
			// keeps whatever image it showed before.
			if(currQueryQueueVo.getQrCode()!=null){
				printQrcode.setImageBitmap(createImage(currQueryQueueVo.getQrCode()));
			}else{
				printQrcode.setImageBitmap(null);
			}
		}else{
			// Only the per-queue fields are cleared. Shop name, address, phone and tip keep the
			// values set above.
			queueNoTxt.setText("");
			seatTypeNameTxt.setText("");
			waitNumTxt.setText("");
			startTimeTxt.setText("");
			telphoneTxt.setText("");
			numTxt.setText("");
		}
	}
	
	/**
	 * 创建二维码
	 * @param url
	 * @return
	 */
	private Bitmap createImage(String url){
		try {
			// The QR code is square, 260 by 260 pixels on either branch, encoded with a UTF-8
			// character-set hint.
			int width=260;
			if(queueApplication.getPlatform().getPrinterType() == 1){
				width=260;
			}
			Bitmap bitmap = null;
			final int WIDTH = width;
			final int HEIGHT = width;
			// A null or empty url skips encoding and returns null, which clears the ImageView.
			if(url != null && !"".equals(url) && url.length() >= 1){
				Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
				hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
				BitMatrix bm = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, WIDTH, HEIGHT, hst);
				// Row-major pixel buffer. For example, x=5, y=2 lands at index 2*260+5 = 525.
				int[] pix = new int[WIDTH * HEIGHT];
				for (int y = 0; y < HEIGHT; y++){
					for (int x = 0; x < WIDTH; x++){
						if(bm.get(x, y)){
							// Set modules become opaque black and all others opaque white.
							pix[y * WIDTH + x] = 0xff000000;
						}else{
							pix[y * WIDTH + x] = 0xffffffff;
						}
					}
				}
				bitmap = Bitmap.createBitmap(WIDTH, HEIGHT,Bitmap.Config.ARGB_8888);
				// Stride WIDTH matches the row-major layout of pix.
				bitmap.setPixels(pix, 0, WIDTH, 0, 0, WIDTH, HEIGHT);
				return bitmap;
			}
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
		return null;
	}
	
	/**
	 * Exactly one of the two layouts is visible at any time.
	 */
	private void setContentViewShow(boolean isShow){
		contentNoneLayout.setVisibility(isShow?View.GONE:View.VISIBLE);
		contentLayout.setVisibility(isShow?View.VISIBLE:View.GONE);
	}
	
	/****
	 * 再次打印单据
	 * 
	 * @param vo
	 */
	public void printAgain(final QueryQueueVo vo) {
		// Printer settings are read on the calling thread before any work is scheduled. A missing
		// or non-numeric "printWidth" makes Integer.valueOf throw before anything is queued.
		final String printerTag = (String) queueApplication.getPlatform()
				.getPreferencesMap().get("printIsUserUSB");
		final String printerIp = (String) queueApplication.getPlatform()
				.getPreferencesMap().get("printIp");
		final int charNum = Integer.valueOf((String) queueApplication.getPlatform()
				.getPreferencesMap().get("printWidth"));

		// The print work is handed to RepeatUtils.doOnce under the key "printTicket" with the
		// current time. It runs only when that utility calls execute.
		RepeatUtils.doOnce("printTicket", System.currentTimeMillis(),
				new IRepeatCallback() {
					@Override
					public void execute() {
						ThreadUtils
								.run(new QueueRunnable(queueApplication,
										queueApplication.getFileLog(),
										getActivity(), getEventBus(), true) {
									@Override
									protected void execute() {
										String backUsbAction = "action.queue.back.usb.print";
										// charNum, the configured print width, is passed to
										// printTicket along with the ticket built from vo.
										byte[] content = printService.printTicket(getThisTicketResult(vo), charNum);
										// Only the exact string "0" selects the network printer at
										// printIp on port 9100. Any other value, including null,
										// prints over USB.
										if ("0".equals(printerTag)) {
											PrintUtils.print(printerIp,9100, content);
										} else {
											PrintUtils.printUsb(TicketDetailFragment.this.context,content, 3, null,backUsbAction);
										}
									}
									@Override
									protected void onSucess() {
									}
									@Override
									protected void onFailure(String msg) {
									}
								});
					}
				});
	}

	/**
	 * 将QueryVo转换为 TickResult
	 * 
	 * @param vo
	 * @return
	 */
	private TicketResult getThisTicketResult(QueryQueueVo vo) {
		// Null shop name, address or second phone are written back as empty strings into the shop
		// DTO before being copied, so the ticket never receives null for these three.
		if (null == queueApplication.getPlatform().getShopDTO().getName()) {
			queueApplication.getPlatform().getShopDTO().setName(StringUtils.EMPTY);
		}
		if (null == queueApplication.getPlatform().getShopDTO().getAddress()) {
			queueApplication.getPlatform().getShopDTO().setAddress(StringUtils.EMPTY);
		}
		if (null == queueApplication.getPlatform().getShopDTO().getPhone2()) {
			queueApplication.getPlatform().getShopDTO().setPhone2(StringUtils.EMPTY);
		}
		TicketResult ticketResult = new TicketResult();
		ticketResult.setName(queueApplication.getPlatform().getShopDTO().getName());
		ticketResult.setStartTime(ConvertUtils.toPrintTimesString(vo.getStartTime()));
		ticketResult.setQueueNo(vo.getQueueNo());
		ticketResult.setSeatType(vo.getSeatTypeName());
		// This is the count getWaitCount stored on the vo. If that query has not finished, the
		// value is whatever the vo held before.
		ticketResult.setWaitNum(vo.getCount());
		ticketResult.setTelphone(vo.getTelphone());
		ticketResult.setNum(vo.getNum());
		ticketResult.setAddress(queueApplication.getPlatform().getShopDTO().getAddress());
		ticketResult.setPhone(queueApplication.getPlatform().getShopDTO().getPhone2());
		ticketResult.setTip(queueApplication.getPlatform().getPreferencesMap().get("printTip"));
		ticketResult.setQrCode(vo.getQrCode());
		return ticketResult;
	}

	/**
	 * The queue row is marked with the delete status rather than removed. currQueryQueueVo is not
	 * cleared here.
	 */
	public void delete(final QueryQueueVo vo){
		ThreadUtils.run(new QueueRunnable(queueApplication,queueApplication.getFileLog(),context,getEventBus(),true) {

			@Override
			protected void execute() {
				queueService.updateQueue(vo.getId(), QueueStatusConstants.QUEUE_STATUS_DELETE);
			}

			@Override
			protected void onSucess() {
				DialogUtils.showInfo(TicketDetailFragment.this.context, "删除成功");
				// The event carries the vo that was deleted.
				getEventBus().post(new QueueDeleteEvent("QUEUE_DELETE_SUCCESS",vo));
			}

			@Override
			protected void onFailure(String msg) {
				DialogUtils.showInfo(TicketDetailFragment.this.context, "删除失败");
			}
		});
	}
	
	@Override
	public void dialogCallBack(String requestType, Object... args) {
		// requestType and args are ignored. The queue deleted is the one selected when the user
		// confirms, not necessarily the one shown when the dialog opened.
		delete(currQueryQueueVo);
	}


}
