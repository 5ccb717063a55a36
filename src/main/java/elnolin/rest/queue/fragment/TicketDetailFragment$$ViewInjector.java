/*
 * Binds the ticket detail fragment's layout views to its fields by resource id, and connects the
 * print and delete buttons to the fragment's printQueue and deleteQueue. inject looks up each
 * view, casts it to the field's widget type and stores it on the target. reset sets those same
 * fields back to null so the fragment no longer holds the views.
 */
package elnolin.rest.queue.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import elnolin.rest.queue.R;

public class TicketDetailFragment$$ViewInjector {
	/**
	 * Each lookup goes through findRequiredView, which fails with an error naming the quoted field
	 * or method if the id is absent from source. A view of the wrong widget type fails at the cast
	 * instead.
	 */
	public static void inject(ButterKnife.Finder finder, final elnolin.rest.queue.fragment.TicketDetailFragment target, Object source){
		View view;
		view = finder.findRequiredView(source, R.id.t_content_none, "field 'contentNoneLayout'");
		target.contentNoneLayout = (RelativeLayout) view;

		view = finder.findRequiredView(source, R.id.frame_panel_side, "field 'contentLayout'");
		target.contentLayout = (RelativeLayout) view;

		view = finder.findRequiredView(source, R.id.btn_print_queue, "field 'printBtn' and method 'printQueue'");
		target.printBtn = (Button) view;
		// target is final so the anonymous listener can capture it. A click calls printQueue,
		// which decides for itself whether a queue is selected.
		view.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View p0){
				target.printQueue();
			}
		});

		view = finder.findRequiredView(source, R.id.btn_delete_queue, "field 'deleteBtn' and method 'deleteQueue'");
		target.deleteBtn = (Button) view;
		// Same pattern as the print button: the click goes to deleteQueue, which only opens the
		// confirmation dialog and does not delete by itself.
		view.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View p0){
				target.deleteQueue();
			}
		});

		view = finder.findRequiredView(source, R.id.print_shop_name, "field 'shopNameTxt'");
		target.shopNameTxt = (TextView) view;

		view = finder.findRequiredView(source, R.id.print_queue_no, "field 'queueNoTxt'");
		target.queueNoTxt = (TextView) view;

		view = finder.findRequiredView(source, R.id.print_seattype_name, "field 'seatTypeNameTxt'");
		target.seatTypeNameTxt = (TextView) view;

		view = finder.findRequiredView(source, R.id.print_wait_num, "field 'waitNumTxt'");
		target.waitNumTxt = (TextView) view;

		view = finder.findRequiredView(source, R.id.print_start_time, "field 'startTimeTxt'");
		target.startTimeTxt = (TextView) view;

		view = finder.findRequiredView(source, R.id.print_telphone, "field 'telphoneTxt'");
		target.telphoneTxt = (TextView) view;

		view = finder.findRequiredView(source, R.id.print_num, "field 'numTxt'");
		target.numTxt = (TextView) view;

		view = finder.findRequiredView(source, R.id.print_shop_address, "field 'shopAddressTxt'");
		target.shopAddressTxt = (TextView) view;

		view = finder.findRequiredView(source, R.id.print_shop_phone2, "field 'shopPhone2Txt'");
		target.shopPhone2Txt = (TextView) view;

		view = finder.findRequiredView(source, R.id.print_tip, "field 'printTipTxt'");
		target.printTipTxt = (TextView) view;

		view = finder.findRequiredView(source, R.id.print_qrcode, "field 'printQrcode'");
		target.printQrcode = (ImageView) view;

	}

	/**
	 * reset clears exactly the fields inject assigned. Both lists must stay in step when a view
	 * field is added or removed. The button click listeners are not touched here.
	 */
	public static void reset(elnolin.rest.queue.fragment.TicketDetailFragment target){
		target.contentNoneLayout = null;
		target.contentLayout = null;
		target.printBtn = null;
		target.deleteBtn = null;
		target.shopNameTxt = null;
		target.queueNoTxt = null;
		target.seatTypeNameTxt = null;
		target.waitNumTxt = null;
		target.startTimeTxt = null;
		target.telphoneTxt = null;
		target.numTxt = null;
		target.shopAddressTxt = null;
		target.shopPhone2Txt = null;
		target.printTipTxt = null;
		target.printQrcode = null;

	}
}
