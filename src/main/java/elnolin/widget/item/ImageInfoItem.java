/*
 * A compound list item that shows a title, an editable value, an optional second line, a memo and
 * arrow and image icons. Both constructors inflate the layout and inject dependencies before
 * reading two attribute sets, because the attribute step writes into the inflated views. Tapping
 * the item opens an InputTextDialog, which returns the text through onTextBack. That method
 * updates the display, writes the value to the bound IBind property, notifies the callback and
 * listener, and recolors the title by comparing against the baseline set through setOldText. While
 * attached, the item listens on the event bus, and an EditItemChangedEvent carrying its key
 * rebinds it and reloads its value.
 */
package elnolin.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnolin.core.IBind;
import com.elnolin.dragger.Injector;
import com.elnolin.event.EditItemChangedEvent;
import com.elnolin.event.ItemEditChangedEvent;
import com.elnolin.utils.ConvertUtils;
import com.elnolin.utils.WordUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import elnolin.widget.R;
import elnolin.widget.item.dialog.InputTextDialog;
import elnolin.widget.item.listener.ITextCallback;
import elnolin.widget.item.listener.ItemChangedCallback;
import elnolin.widget.item.listener.OnInputShowItemClickListener;

public class ImageInfoItem extends FrameLayout implements View.OnClickListener,
        ITextCallback {

    /**
     * Default input type used when the type attribute is absent.
     */
    public static final int STRING = 3; // 字符串
    private TextView txtContent2;
    private TextView txtContent;
    private boolean boolBtnCheckFlag = false;
    private TextView viewName;
    private ImageView imageView;
    private ImageView icon_arrow_left;
    private boolean isAllowNegative = false;
    private int inputType;
    private int minLength;
    private int maxLength;
    private long min;
    private long max;

    private ItemChangedCallback itemChangedCallback;

    private TextView viewMemo;// 备注
    private String memo;// 备注
    private boolean isPassword;
    private boolean isChild;

    private String hint;
    private int hint_color;
    private String content2;

    /**
     * newValue is the text currently shown, and oldValue is the baseline from setOldText;
     * onTextBack and updateChangedTag compare the two to decide whether the item counts as
     * changed.
     */
    private String newValue;
    private String oldValue;

    /**
     * bindProperty names the property read from and written to bindObject, while key decides which
     * EditItemChangedEvent this item reacts to and is sent with each ItemEditChangedEvent.
     */
    private String bindProperty;
    private String key;

    private OnInputShowItemClickListener onInputShowItemClickListener;
    private IBind bindObject;
    private List<IBind> bindObjects = new ArrayList<IBind>();

    /**
     * Holds the change state last computed in onTextBack and passed to the listener.
     */
    private boolean changeFlg = false;
    private boolean arrow_left;
    /**
     * 事件总线
     */
    @Inject
    EventBus eventBus;

    public ImageInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must precede readStyleParameters, which sets text and visibility on the views looked up
        // here.
        initContext(context);
        readStyleParameters(context, attrs);
    }

    public ImageInfoItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initContext(context);
        readStyleParameters(context, attrs);
    }

    /**
     * 传入外部对象监听
     *
     * @param onInputShowItemClickListener
     */
    public void setOnInputShowItemClickListener(
            OnInputShowItemClickListener onInputShowItemClickListener) {
        this.onInputShowItemClickListener = onInputShowItemClickListener;
    }

    // 读取标题、提示、输入类型等属性
    private void readStyleParameters(Context context, AttributeSet attrs) {
        // Both arrays come from the same AttributeSet and are recycled in the finally block even
        // if reading throws.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.InputShowItem);

        TypedArray n = context.obtainStyledAttributes(attrs,
                R.styleable.ShowItem);
        try {
            // -1 marks an absent resource, and the title and memo are only set when a real id was
            // found.
            int nameres = n.getResourceId(R.styleable.ShowItem_name, -1);
            int nmemo = n.getResourceId(R.styleable.ShowItem_memo, -1);
            // 获取限制输入字数
            maxLength = a.getInteger(R.styleable.InputShowItem_max_length, -1);
            minLength = a.getInteger(R.styleable.InputShowItem_min_length, -1);
            min = a.getInteger(R.styleable.InputShowItem_min, -1);
            max = a.getInteger(R.styleable.InputShowItem_max, -1);

            isChild = n.getBoolean(R.styleable.ShowItem_child, false);
            isAllowNegative = a.getBoolean(
                    R.styleable.InputShowItem_allow_negative, false);

            inputType = a.getInteger(R.styleable.InputShowItem_type, STRING);
            // BOOL items get no click listener, so tapping them never opens the text dialog.
            if (inputType != InputType.BOOL) {
                setOnClickListener(this);
            }

            content2 = n.getString(R.styleable.ShowItem_context2);
            bindProperty = n.getString(R.styleable.ShowItem_bind_property);
            key = n.getString(R.styleable.ShowItem_key);
            hint_color = a.getInteger(R.styleable.InputShowItem_hint_color, -1);
            hint = a.getString(R.styleable.InputShowItem_hint); //提示语句
            isPassword = a.getBoolean(R.styleable.InputShowItem_pswd, false); //输入密码
            arrow_left = a.getBoolean(R.styleable.InputShowItem_arrow_left, false);

            if (nameres != -1) {
                viewName.setText(nameres); //显示title
            }
            txtContent.setHint(hint);
            txtContent.setHintTextColor(hint_color);

            if (content2 != null) {
                txtContent2.setVisibility(View.VISIBLE);
                txtContent2.setText(content2);
            }

            if (isPassword) {
                txtContent.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
            }

            // The arrow_left check below runs afterwards, so a SHOW_ONLY item with arrow_left set
            // to true still ends with the arrow visible.
            if (inputType == InputType.SHOW_ONLY) {
                txtContent.setTextColor(Color.BLACK);
                icon_arrow_left.setVisibility(View.GONE);
            } else if (inputType == InputType.DATE || inputType == InputType.DATE_TIME || inputType == InputType.Time) {
                icon_arrow_left.setVisibility(View.VISIBLE);
            }
            if (arrow_left) {
                icon_arrow_left.setVisibility(View.VISIBLE);
            }

            if (isChild)
                findViewById(R.id.viewChild).setVisibility(View.VISIBLE);

            if (nmemo != -1) {
                memo = getContext().getString(nmemo);

                viewMemo.setText(memo);
                viewMemo.setVisibility(View.VISIBLE);
            }
        } finally {
            a.recycle();
            n.recycle();
        }
    }

    private void initContext(Context context) {
        // Passing true attaches the inflated children to this FrameLayout, which lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.image_info_item, this,
                true);

        // Fills eventBus, which onAttachedToWindow needs before it can register.
        Injector.inject(this);
        icon_arrow_left = (ImageView) findViewById(R.id.icon_arrow_left);
        txtContent2 = (TextView) findViewById(R.id.txtContent2);
        txtContent = (TextView) findViewById(R.id.txtContent);
        viewName = (TextView) findViewById(R.id.viewName);
        imageView = (ImageView) findViewById(R.id.imageview);

        viewMemo = (TextView) findViewById(R.id.txtMemo);
    }

    @Override
    public void onClick(View v) {
        // Only BOOL items skip the click listener, so SHOW_ONLY items still reach this method and
        // are stopped here.
        if (inputType == InputType.SHOW_ONLY) {
            return;
        }

        // The dialog starts from the current title and text, enforces the length limits, and
        // reports the entered text back through onTextBack on this item.
        InputTextDialog inputTextDialog = new InputTextDialog(
            getContext(), viewName.getText().toString(), txtContent
            .getText().toString(), ImageInfoItem.this, minLength,
            maxLength, memo);
        inputTextDialog.show();
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    @Override
    public void onTextBack(String text) {

        // A null-safe inequality test. Null against null and "a" against "a" are skipped, while
        // "a" against null proceeds, so entering the same text again does nothing.
        if (text != null ? !text.equals(newValue) : newValue != null) {
            // 日志变更
            if (itemChangedCallback != null) {
                // The callback receives the previous value before newValue is overwritten.
                itemChangedCallback.onChanged(newValue, text);
            }

            newValue = text;
            txtContent.setText(text);
            if (bindObject != null) {
                // With no original value, a missing or blank entry is stored as null rather than as
                // whitespace.
                if (oldValue == null) {
                    if (text == null || text.trim().length() == 0) {
                        bindObject
                                .setString(bindProperty,
                                        null);
                    } else {
                        bindObject
                                .setString(bindProperty,
                                        text);
                    }
                } else {
                    // Once a baseline exists, the text is stored as entered, even when it is
                    // blank.
                    bindObject
                            .setString(bindProperty,
                                    text);

                }
            }

            if (onInputShowItemClickListener != null) {
                // Numeric types compare their converted doubles with a 0.0001 tolerance, so two
                // values that differ by no more than that count as unchanged.
                if (inputType == InputType.T_FLOAT || inputType == InputType.T_INT || inputType == InputType.NUM_KEYBOARD) {

                    if (Math.abs(ConvertUtils.toDouble(oldValue) - ConvertUtils.toDouble(newValue)) > 0.0001) {
                        changeFlg = true;
                    } else {
                        changeFlg = false;
                    }
                } else {
                    // For other types, a null or blank baseline makes any new value count as a
                    // change; otherwise the strings are compared exactly.
                    if (oldValue != null && oldValue.trim().length() != 0) {
                        changeFlg = oldValue.equals(newValue) ? false : true;
                    } else {
                        changeFlg = true;
                    }
                }

                onInputShowItemClickListener.onInputShowItemClick(this,
                        oldValue, newValue, changeFlg);
            }
            // Recolors the title and, when the value differs from the baseline, posts an
            // ItemEditChangedEvent.
            updateChangedTag();
        }
    }

    public void setNetErr(boolean netErr) {
        imageView.setVisibility(netErr ? View.VISIBLE : View.INVISIBLE);
        txtContent.setVisibility(netErr ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Sets the baseline value, and the callback is told of it with null as the second argument.
     */
    public void setOldText(String text) {
        oldValue = text;

        if (itemChangedCallback != null)
            itemChangedCallback.onChanged(oldValue, null);

        // For DATE items, numeric text is converted to a long and formatted, valid date text is
        // shown as it is, and any other text is cleared. Empty or null text is replaced by the
        // current time. oldValue keeps the raw input, so a numeric timestamp gives a raw oldValue
        // but a formatted newValue.
        if (inputType == InputType.DATE) {
            // 日期

            if (text != null && text.length() > 0) {
                if (WordUtils.isDouble(text)) {
                    txtContent.setText(ConvertUtils.toDateString(ConvertUtils
                            .toLong(text).longValue()));

                    text = ConvertUtils.toDateString(ConvertUtils.toLong(text));
                } else if (WordUtils.isValidDate(text)) {
                    txtContent.setText(text);
                } else {
                    text = "";
                    txtContent.setText("");
                }
            } else {
                text = ConvertUtils.toDateString(new Date().getTime());
                txtContent.setText(ConvertUtils.toDateString(new Date()
                        .getTime()));
            }
        } else {
            txtContent.setText(text);
        }

        // Writes the displayed form back, which for DATE items is the formatted or cleared text
        // rather than the raw input.
        if (inputType != InputType.BOOL) {
            if (bindObject != null)
                bindObject.setString(bindProperty, txtContent.getText()
                        .toString());
        }

        // Making newValue match the shown text means a later identical entry is ignored by
        // onTextBack.
        newValue = text;
    }

    /**
     * Goes through the same path as text entered in the dialog, including callbacks and change
     * tagging.
     */
    public void setNewText(String text) {
        this.onTextBack(text);

    }

    /**
     * 接受变更事件
     *
     * @param event
     */
    public void onEvent(EditItemChangedEvent event) {
        // Called by EventBus for each EditItemChangedEvent posted while this view is registered.
        bindObjects.clear();

        // A null key never matches, so items without a key are not rebound.
        if (this.key != null && this.key.equals(event.getKey())) {
            this.bindObject = event.getBindObject();
            if (bindObjects.contains(bindObject)) {
                bindObjects.add(bindObject);
            }

            // Reloads the shown text from the newly bound object.
            updateValue();
        }
    }

    /**
     * 更新对应的文本根据 绑定对象
     */
    private void updateValue() {
        // Runs only after bindObject has been set from a matching event, so it is not null here.
        String txt = bindObject.getString(bindProperty);

        setOldText(txt);
        // A value freshly loaded from the bound object counts as unchanged, so the title returns
        // to black.
        updateChanged(false);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts from attach to detach, and onDetachedFromWindow unregisters to match
        // it.
        eventBus.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Pairs with the register call in onAttachedToWindow.
        eventBus.unregister(this);
    }

    private void updateChangedTag() {
        // With a blank baseline, only a non-blank new value counts as changed; for example, old ""
        // and new " " stays unchanged.
        if (oldValue == null || oldValue.trim().length() == 0) {
            if (newValue != null && newValue.trim().length() != 0)
                updateChanged(true);
            else
                updateChanged(false);
            return;
        } else {
            // Clearing a value that had a non-blank baseline counts as a change.
            if (newValue == null) {
                updateChanged(true);
            } else if (inputType == InputType.T_FLOAT || inputType == InputType.T_INT || inputType == InputType.NUM_KEYBOARD) {// 如果是quantity类型的数字
                if (Math.abs(ConvertUtils.toDouble(oldValue) - ConvertUtils.toDouble(newValue)) > 0.0001) {
                    updateChanged(true);
                } else {
                    updateChanged(false);
                }
            } else {
                updateChanged(oldValue.equals(newValue) ? false : true);
            }
        }
    }

    private void updateChanged(boolean change) {
        if (change) {
            // Red marks a changed item and black an unchanged one. Each change reported as true
            // posts a new ItemEditChangedEvent with this item's key and bound object.
            viewName.setTextColor(0xffff0000);
            eventBus.post(new ItemEditChangedEvent(key, bindObject));
        } else{
            viewName.setTextColor(0xff000000);
        }

    }
}
