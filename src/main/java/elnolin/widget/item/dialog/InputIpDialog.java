/*
 * Shows a one-line text field seeded with sourceText and three buttons. Clear empties the field
 * and cancel closes without a callback. OK checks the trimmed text and either writes a message
 * into inputSpec or closes and hands the text to textCallback. cont and inputSpec are set in
 * onCreate and read later by the button listeners.
 */
package elnolin.widget.item.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnolin.utils.WordUtils;

import org.apache.commons.lang3.StringUtils;

import elnolin.widget.R;
import elnolin.widget.item.listener.ITextCallback;

/**
 * Dialog for an IPv4 address. OK hands the address to textCallback only when it is four numbers
 * of 0 to 255 joined by dots; otherwise the dialog stays open with a message.
 */
public class InputIpDialog extends Dialog {

    private String title;

    private String sourceText;

    private ITextCallback textCallback;

    private EditText cont = null;

    private TextView inputSpec = null;

    public InputIpDialog(Context context, String title, String sourceText, ITextCallback textCallback) {
        super(context, R.style.sDialog);
        this.title = title;
        this.sourceText = sourceText;
        this.textCallback = textCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_ip_dialog);
        TextView titl = (TextView) findViewById(R.id.title);
        inputSpec = (TextView) findViewById(R.id.input_spec);
        cont = (EditText) findViewById(R.id.input_text);
        titl.setText(title);
        cont.setText(sourceText);
        if (StringUtils.isNotBlank(sourceText)) {
            // Puts the cursor after the seeded text so typing appends to it; skipped for null or
            // blank text.
            cont.setSelection(sourceText.length());
        }
        Button cancel = (Button) findViewById(R.id.btn_cancel);
        Button clear = (Button) findViewById(R.id.btn_clear);
        Button ok = (Button) findViewById(R.id.btn_ok);

        clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only empties the field; inputSpec keeps any earlier message until OK is pressed
                // again.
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
                String ip = cont.getText().toString().trim();
                // Blank input is caught before WordUtils.isIp so it gets its own message; because
                // of the trim, spaces alone count as blank.
                if (ip.length() == 0) {
                    inputSpec.setText(R.string.ip_not_null);
                } else if (!WordUtils.isIp(ip)) {
                    inputSpec.setText(R.string.ip_valid);
                } else {
                    dismiss();
                    textCallback.onTextBack(ip);
                }
            }
        });
    }
}
