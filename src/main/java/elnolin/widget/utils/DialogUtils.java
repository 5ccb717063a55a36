/*
 * Shows one shared NiftyDialogBuilder as an info box with a single dismiss button, a confirm box
 * with two buttons, or a tip, and every public method funnels into the private showDialog. The
 * builder is created and styled only on the first call, with that call's context and title. Later
 * calls change only the message, cancelability and button handlers before showing it again.
 * Confirm-box callbacks receive the event key the caller passed in.
 */
package elnolin.widget.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

import com.elnolin.listener.IDialogConfirmCallBack;

import elnolin.widget.R;
import elnolin.widget.niftymodaldialogeffects.Effectstype;
import elnolin.widget.niftymodaldialogeffects.NiftyDialogBuilder;

public class DialogUtils {

    public static final String OPT_TYPE_INFO="info";
    public static final String OPT_TYPE_OPERATION="operation";
    public static final String OPT_TYPE_TIP="tip";

	/**
	 * Null until the first showDialog call and never reset here, so the title, icon, effect and
	 * window type set on that first call stay for every later dialog.
	 */
	private static NiftyDialogBuilder dialogBuilder = null;
	
	/**
	 * Returns null until some dialog has been shown; callers use it to dismiss a tip, which
	 * attaches no button handler.
	 */
	public static NiftyDialogBuilder getDialogBuilder(){
		return dialogBuilder;
	} 
	
	/**
	 * 只是提示信息提示框,有我知道提醒按钮
	 * @param ctt
	 * @param info
	 */
	public static void showInfo(final Context ctt,Integer info){
		showDialog(ctt, OPT_TYPE_INFO, null, ctt.getString(R.string.dialog_title_name), ctt.getString(info), null);
	}
	
	/**
	 * 只是提示信息提示框,有我知道提醒按钮
	 * @param ctt
	 * @param info
	 */
	public static void showInfo(final Context ctt,String info){
		showDialog(ctt, OPT_TYPE_INFO, null, ctt.getString(R.string.dialog_title_name), info, null);
	}

	/**
	 * 只是提示信息提示框
     * 自动  先要dismiss
	 * @param ctt
	 * @param info
	 */
	public static void showTip(final Context ctt,String info){
		showDialog(ctt, OPT_TYPE_TIP, null, ctt.getString(R.string.dialog_title_name), info, null);
	}


	/**
	 * 是否确认的对话款
	 * @param ctt
	 * @param info
	 * @param callBack
	 */
	public static void showOpInfo(final Context ctt,String info,IDialogConfirmCallBack callBack){
		// Here "operation" is passed as the event key, not the type, so the callback receives the
		// string "operation".
		showOpInfo(ctt, "operation", info, callBack);
	}
	public static void showOpInfo(final Context ctt,Integer info,IDialogConfirmCallBack callBack){
		showOpInfo(ctt, "operation", info,callBack);
	}
	
	/**
	 * 是否确认的对话款
	 * @param ctt
	 * @param info
	 * @param callBack
	 */
	public static void showOpInfo(final Context ctt,String eventKey,String info,IDialogConfirmCallBack callBack){
		showDialog(ctt, OPT_TYPE_OPERATION, eventKey, ctt.getString(R.string.dialog_title_name), info, callBack);
	}
	
	/**
	 * 是否确认的对话款
	 * @param ctt
	 * @param info
	 * @param callBack
	 */
	public static void showOpInfo(final Context ctt,String eventKey,Integer info,final IDialogConfirmCallBack callBack){
		showDialog(ctt, OPT_TYPE_OPERATION, eventKey, ctt.getString(R.string.dialog_title_name), ctt.getString(info),callBack);
	}
	
	
	private static void showDialog(final Context ctt,final String opType,final String eventKey,String title,String info,final IDialogConfirmCallBack callBack){
		// The title argument takes effect only when the builder is first created; titles passed on
		// later calls are ignored.
		if(dialogBuilder==null){
			dialogBuilder = NiftyDialogBuilder.getInstance(ctt);
			// The chain ends in getWindow(), so the system-alert window type is applied to the
			// builder's window once, at creation.
			dialogBuilder
                    .withTitle(title)
                    .withTitleColor(Color.BLACK)
                    .withMessageColor(Color.BLACK)
                    .withIcon(R.drawable.ico_about)
                    .isCancelableOnTouchOutside(true)
                    .withDuration(700)
                    .withEffect(Effectstype.Fall)
    			.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		
		// The message is the only content replaced on every call.
		dialogBuilder    
		.withMessage(info);

		// An opType matching none of the three constants skips all branches and shows the dialog
		// with whatever buttons and cancelability the previous call left.
		if(opType.equals(OPT_TYPE_INFO)){
			dialogBuilder
				.isCancelable(true)
				.setInfoOrOp(true)
				.setButtonIknowClick(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogBuilder.dismiss();
						}
					});
		}else if(opType.equals(OPT_TYPE_OPERATION)){
			dialogBuilder
				.isCancelable(false)
				.setInfoOrOp(false)
				.setButton1Click(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The dialog is dismissed before the callback runs, and a null
							// callback just closes it.
							dialogBuilder.dismiss();
							if(callBack!=null){
								callBack.dialogCallBack(eventKey);
							}
						}
					})
				.setButton2Click(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The second button only closes the dialog; no callback is made.
							dialogBuilder.dismiss();
						}
					});

		} else if (opType.equals(OPT_TYPE_TIP)) {
            // No click handler is attached here and back-press cancel is off, so the tip stays
            // open until closed through getDialogBuilder().
            dialogBuilder
                    .isCancelable(false)
                    .isTip();
        }

		dialogBuilder.show();
	}
		    
}
