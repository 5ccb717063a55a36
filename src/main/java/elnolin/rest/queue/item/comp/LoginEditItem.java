/*
 * Composite input row built from an inflated layout with two buttons: a text button that shows the
 * content, hint and selected background, and a "more" button whose visibility the owner controls.
 * Taps on either button go to the same OnEditItemClickListenser with this view as the argument, so
 * an owner with several rows tells them apart by instance. setContent stores the string as both
 * the text and the tag of the text button, and getContent reads it back from the tag.
 */
package elnolin.rest.queue.item.comp;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import elnolin.widget.R;
import elnolin.rest.queue.ui.event.OnEditItemClickListenser;

/**
 * 输入组合控件
 */
public class LoginEditItem extends FrameLayout {
    private Context context;
    private OnEditItemClickListenser onEditItemClickListenser;
    /**
     * Self-reference set in the constructor so the anonymous click handlers can pass this view
     * outward.
     */
    private LoginEditItem editItem;
    private String content;
    private Button btnText;
    private Button btnMore;

    private View.OnKeyListener keyListener;

    public LoginEditItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);//填充布局并添加到当前容器.
        // Inflating with this as root attaches the layout's children directly to this FrameLayout,
        // which lets initMainView find the buttons next.
        inflater.inflate(R.layout.login_edit_item, this);
        initMainView();
        editItem = this;
        initButtonEvent();
    }

    private void initMainView(){
        btnText = (Button)findViewById(R.id.btn_text);
        btnMore = (Button)findViewById(R.id.btn_more);
    }

    private void initButtonEvent(){
        // Both buttons report the same event; setOnEditItemClickListenser has to be called before
        // the first tap, because the handler calls the listener directly.
        btnText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditItemClickListenser.clickEditItemEvent(editItem);
            }
        });
        btnMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditItemClickListenser.clickEditItemEvent(editItem);
            }
        });
    }

    public void setKeyLisener(OnKeyListener keyListener){
        // A null argument changes nothing, so any key listener set earlier stays on the text
        // button.
        if(keyListener !=null){
            btnText.setOnKeyListener(keyListener);
        }
    }

    public void setSelect(Boolean isSelect){
        // The boxed Boolean is unboxed here, so callers must pass a non-null value.
        btnText.setBackgroundResource(isSelect?R.drawable.input_down:R.drawable.input);
    }

    public void setHit(int hit){
        btnText.setHint(hit);
    }

    public void setAligh(int align){
        btnText.setGravity(align);
    }

    public void showMore(int visibal){
        btnMore.setVisibility(visibal);
    }

    public void setOnEditItemClickListenser(OnEditItemClickListenser onEditItemClickListenser) {
        this.onEditItemClickListenser = onEditItemClickListenser;
    }


    public String getContent() {
        // Returns what setContent last stored rather than the visible text, or an empty string
        // when no content was ever set.
        return btnText.getTag()==null?"":btnText.getTag().toString();
    }

    public void setContent(String content) {
        btnText.setText(content);
        btnText.setTag(content);
        this.content = content;
    }

    public void setPass(boolean showPass) {
        if (showPass) {
            // true masks the characters as a password; false switches to a method that only hides
            // line breaks, so the text shows in clear.
            btnText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            btnText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }
}
