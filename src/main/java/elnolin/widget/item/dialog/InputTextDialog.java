/*
 * Modal dialog that edits one piece of text under word-count limits and hands the result to an
 * ITextCallback on confirm. The constructors only store their arguments. onCreate inflates the
 * layout and shows the title, the optional memo and a static length hint. It then adds a
 * TextWatcher that cuts input past maxLength and refreshes the live feedback in inputSpec through
 * updateTip. Clear empties the field, cancel closes without a callback, and OK either shows an
 * e-mail error when type is 9 or closes and passes the text on.
 */
package elnolin.widget.item.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnolin.utils.WordUtils;

import org.apache.commons.lang3.StringUtils;

import elnolin.widget.R;
import elnolin.widget.item.listener.ITextCallback;

public class InputTextDialog extends Dialog {

    private String        title;

    private String        sourceText;

    private ITextCallback textCallback;

    /**
     * Lower word-count limit as measured by WordUtils.getWordCount; zero or less means no minimum.
     */
    private int           minLength;

    /**
     * Upper word-count limit; zero or less, after the constructor's default, means no cap and
     * turns off trimming.
     */
    private int           maxLength;

    private EditText cont = null;

    private String memo;

    private String tip = null;
    /**
     * Optional input kind; only the value 9 is checked, and a null type skips the check.
     */
    private Integer type=null;

    /**
     * Holds the live length feedback and, on a failed OK, the e-mail error text.
     */
    private TextView inputSpec = null;

    public InputTextDialog(Context context, String title, String sourceText, ITextCallback textCallback, int minLength,
                           int maxLength, String memo) {
        super(context, R.style.sDialog);
        this.title = title;
        this.sourceText = sourceText;
        this.textCallback = textCallback;
        this.minLength = minLength;
        this.maxLength = maxLength;
        // A caller's -1 becomes a 50-word cap, while 0 or other negatives stay and disable the
        // cap.
        if(this.maxLength==-1){
            this.maxLength =50;
        }
        this.memo = memo;
    }
    public InputTextDialog(Context context, String title, String sourceText, ITextCallback textCallback, int minLength,
                           int maxLength, String memo,Integer type) {
        super(context, R.style.sDialog);
        this.title = title;
        this.sourceText = sourceText;
        this.textCallback = textCallback;
        this.minLength = minLength;
        this.maxLength = maxLength;
        if(this.maxLength==-1){
            this.maxLength =50;
        }
        this.memo = memo;
        this.type = type;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_text_dialog);
        TextView titl = (TextView) findViewById(R.id.title);
        TextView tvMemo = (TextView) findViewById(R.id.memo);
        TextView txtTip = (TextView) findViewById(R.id.txt_tip);
        inputSpec = (TextView) findViewById(R.id.input_spec);
        cont = (EditText) findViewById(R.id.input_text);
        titl.setText(title);
        cont.setText(sourceText);
        if (StringUtils.isNotBlank(memo)) {
            tvMemo.setText(memo);
            tvMemo.setVisibility(View.VISIBLE);
        }else{
            tvMemo.setVisibility(View.GONE);
        }

        if(StringUtils.isNotBlank(sourceText)){
            // Puts the cursor after the preset text; blank text skips this, which also avoids
            // calling length on null.
            cont.setSelection(sourceText.length());
        }
        Button cancel = (Button) findViewById(R.id.btn_cancel);
        Button clear = (Button) findViewById(R.id.btn_clear);
        Button ok = (Button) findViewById(R.id.btn_ok);

        tip = "";
        // Picks one static hint: both limits, for example min 2 and max 10 passed to length_tip,
        // only a maximum, or only a minimum. With neither limit, tip stays empty and the hint view
        // is hidden.
        if(this.maxLength>0){
            if(this.minLength>0){
                tip = getContext().getString(R.string.length_tip, this.minLength, this.maxLength);
            }else{
                tip = getContext().getString(R.string.length_tip_max, this.maxLength);
            }
        }else{
            if(this.minLength>0){
                tip = getContext().getString(R.string.length_tip_min, this.minLength);
            }
        }

        if(StringUtils.isNotBlank(tip)){
            txtTip.setText(tip);
            txtTip.setVisibility(View.VISIBLE);
        }else{
            txtTip.setVisibility(View.GONE);
        }

        cont.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Measures with WordUtils.getWordCount, not String.length, so the cap follows that
                // count. When it is exceeded, WordUtils.substring cuts the text to maxLength and
                // the cursor moves to the end.
                if(maxLength>0){
                    String txtEnd = s.toString();
                    int len =WordUtils.getWordCount(txtEnd);
                    if(maxLength < len){
                        txtEnd = WordUtils.substring(txtEnd,maxLength);
                        // Calling setText inside afterTextChanged runs this watcher again on the
                        // cut text before the code below continues.
                        cont.setText(txtEnd);
                        cont.setSelection(txtEnd.length());
                    }
                }

                updateTip();
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Goes through the watcher, and updateTip then sees zero words and blanks the
                // feedback line.
                cont.setText("");
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String txt = cont.getText().toString();
                int len =txt.length();
                if(minLength>0){

                }
                if(maxLength>0){

                }

                // type 9 requires a valid e-mail address
                if (type != null && type.equals(9) && !WordUtils.isEmail(cont.getText().toString())) {
                    // Only e-mail validation can block confirming; on failure the dialog stays
                    // open and nothing is passed back.
                    inputSpec.setText(R.string.email_spec);
                } else {
                    // dismiss is called before the callback receives the current field text.
                    dismiss();
                    textCallback.onTextBack(cont.getText().toString());
                }
            }
        });

    }

    /**
     * With len words typed, max = maxLength - len and min = minLength - len. Example with min 2,
     * max 10 and 3 words: max 7, min -1, so length_tip_max_more gets 7. With 12 words, max is -2
     * and length_tip_max_over_more gets 2. Empty input blanks the line, and with no limit set
     * inputSpec is left untouched.
     */
    private void updateTip(){
        if(maxLength>0|| minLength>0){
            String more =  "";
            String txt = cont.getText().toString();
            int len =WordUtils.getWordCount(txt);

            if(len==0){
            }else{
                int max = maxLength - len;
                int min = minLength - len;
                if(max>0){
                    if(min>0){
                        more =getContext().getString(R.string.length_tip_more ,min,max);
                    }else{
                        more =getContext().getString(R.string.length_tip_max_more,max);
                    }
                }else if(maxLength>0){
                    if(max<0){
                        more =getContext().getString(R.string.length_tip_max_over_more,0-max);
                    }else{
                        more =getContext().getString(R.string.length_tip_max_ok) ;
                    }
                }else{
                    if(min>0){
                        more = getContext().getString(R.string.length_tip_min_more,min);
                    }else{
                        more =getContext().getString(R.string.length_tip_min_ok) ;
                    }
                }
            }

            if(StringUtils.isNotBlank(more)){
                inputSpec.setText(more);
            }else{
                inputSpec.setText("");
            }
        }
    }
}
