/*
 * A form row that shows a labelled value and edits it in a way chosen by inputType, which comes
 * from XML attributes: a type-specific dialog, an inline number keypad or a toggle. The
 * constructors inflate the layout, inject the EventBus and wire click listeners, and then
 * readStyleParameters configures the views. setOldText sets the baseline value, either when called
 * directly or when a matching EditItemChangedEvent supplies a bound IBind object. Edits come back
 * through onTextBack or onCheckedChanged, which write the bound property, notify listeners and
 * recolour the name. When newValue differs from oldValue, the row turns red and posts an
 * ItemEditChangedEvent on the shared bus.
 */
package elnolin.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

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
import elnolin.widget.item.dialog.InputDateDialog;
import elnolin.widget.item.dialog.InputDateTimeDialog;
import elnolin.widget.item.dialog.InputIpDialog;
import elnolin.widget.item.dialog.InputNumberDialog;
import elnolin.widget.item.dialog.InputNumberWheelDialog;
import elnolin.widget.item.dialog.InputTextDialog;
import elnolin.widget.item.dialog.InputTimeDialog;
import elnolin.widget.item.listener.ITextCallback;
import elnolin.widget.item.listener.ItemChangedCallback;
import elnolin.widget.item.listener.OnInputShowItemClickListener;

/**
 * Serves three roles: click listener for the row and every keypad button, the ITextCallback that
 * each dialog reports its result to, and the toggle's checked-change listener.
 */
public class InputShowItem extends FrameLayout implements
        View.OnClickListener, ITextCallback, CompoundButton.OnCheckedChangeListener {
    public static final int MONEY = 0;

    public static final int NUMBER = 1;

    public static final int DATE = 2;

    public static final int STRING = 3;

    public static final int TIME = 4;

    private TextView viewName, viewMemo, txtContent, txtContent2;
    private Button btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btn0,
            btnBack, btnDot, btnfu, btnClear, btnRestore;

    private ToggleButton boolButton;// 选择按钮
    private LinearLayout keyBox;// 键盘容器

    private ImageView icon_arrow_left;

    private LinearLayout inputContainer;

    private String memo;// 备注信息
    private ItemChangedCallback itemChangedCallback;
    private String content2;

    private boolean isAllowNegative = false;// 是否允许为负
    private boolean arrow_left;
    private boolean isPassword;
    /**
     * -1 when the attribute is absent, and passed unchanged to the number and text dialogs.
     */
    private int maxLength;
    private int inputType;// 输入框类型
    private int minLength;
    private int hint_color;
    /**
     * Like max, -1 when unset; the number dialogs receive both as longs, and the wheel dialog
     * receives them cast to int.
     */
    private long min;
    private long max;
    private boolean isChild;
    private OnInputShowItemClickListener onInputShowItemClickListener;// 控件的监听
    /**
     * The current value; it is compared with oldValue, the baseline set by setOldText, to decide
     * whether the row counts as changed.
     */
    private String newValue;
    private String oldValue;
    private String hint;
    /**
     * Filled by Injector.inject in initContext through the generated adapter; used to register
     * while attached and to post change events.
     */
    @Inject
    EventBus eventBus;
    private List<IBind> bindObjects = new ArrayList<IBind>();
    /**
     * The object this row mirrors; it is set only by a matching EditItemChangedEvent, and while it
     * is null, edits are not written back.
     */
    private IBind bindObject;
    private String bindProperty;
    /**
     * Matched against the keys of incoming EditItemChangedEvents and carried in the
     * ItemEditChangedEvents this row posts.
     */
    private String key;
    private boolean changeFlg = false; // 文本框内容是否改变

    private boolean boolBtnCheckFlag = false;// 指示选择框是否是初始状态

    /**
     * The layout must be inflated before readStyleParameters, because that method writes to the
     * views found in initContext.
     */
    public InputShowItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initContext(context);
        readStyleParameters(context, attrs);
    }

    public InputShowItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initContext(context);
        readStyleParameters(context, attrs);
    }

    public void setOnInputShowItemClickListener(OnInputShowItemClickListener onInputShowItemClickListener) {
        this.onInputShowItemClickListener = onInputShowItemClickListener;
    }

    /**
     * Reads two styleable sets: ShowItem for the shared name, memo, key and binding attributes,
     * and InputShowItem for limits, type and hint. Missing integers default to -1 and a missing
     * type to STRING. Both arrays are recycled in finally, even if a view call throws.
     */
    private void readStyleParameters(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.InputShowItem);
        TypedArray b = context.obtainStyledAttributes(attrs,
                R.styleable.ShowItem);
        try {
            int name = b.getResourceId(R.styleable.ShowItem_name, -1);
            int memoId = b.getResourceId(R.styleable.ShowItem_memo, -1);
            maxLength = a.getInteger(R.styleable.InputShowItem_max_length, -1);
            minLength = a.getInteger(R.styleable.InputShowItem_min_length, -1);
            min = a.getInteger(R.styleable.InputShowItem_min, -1);
            max = a.getInteger(R.styleable.InputShowItem_max, -1);
            isChild = b.getBoolean(R.styleable.ShowItem_child, false);
            isAllowNegative = a.getBoolean(R.styleable.InputShowItem_allow_negative, false);
            inputType = a.getInteger(R.styleable.InputShowItem_type, STRING);
            content2 = b.getString(R.styleable.ShowItem_context2);
            bindProperty = b.getString(R.styleable.ShowItem_bind_property);
            key = b.getString(R.styleable.ShowItem_key);
            hint_color = a.getInteger(R.styleable.InputShowItem_hint_color, -1);
            hint = a.getString(R.styleable.InputShowItem_hint);
            isPassword = a.getBoolean(R.styleable.InputShowItem_pswd, false);
            arrow_left = a.getBoolean(R.styleable.InputShowItem_arrow_left,
                    false);

            if (name != -1) {
                viewName.setText(name);
            }
            txtContent.setHint(hint);
            // When the attribute is absent, hint_color is -1, which as an ARGB int is opaque
            // white.
            txtContent.setHintTextColor(hint_color);

            if (content2 != null) {
                txtContent2.setVisibility(View.VISIBLE);
                txtContent2.setText(content2);
            }

            if (isPassword) {
                txtContent
                        .setTransformationMethod(PasswordTransformationMethod
                                .getInstance());
            }

            // SHOW_ONLY hides the arrow, and the date, date-time and time types show it;
            // arrow_left below forces it visible afterwards, so that flag wins even for SHOW_ONLY.
            if (inputType == InputType.SHOW_ONLY) {
                txtContent.setTextColor(Color.BLACK);
                icon_arrow_left.setVisibility(View.GONE);
            } else if (inputType == InputType.DATE
                    || inputType == InputType.DATE_TIME
                    || inputType == InputType.Time) {
                icon_arrow_left.setVisibility(View.VISIBLE);
            }
            if (arrow_left == true) {
                icon_arrow_left.setVisibility(View.VISIBLE);
            }

            // BOOL rows swap the text area for the toggle and listen to it; every other type keeps
            // the text area and hides the toggle.
            if (inputType == InputType.BOOL) {

                inputContainer.setVisibility(GONE);
                boolButton.setVisibility(VISIBLE);
                boolButton.setOnCheckedChangeListener(this);
            } else {
                inputContainer.setVisibility(VISIBLE);
                boolButton.setVisibility(GONE);
            }

            if (isChild) {
                findViewById(R.id.viewChild).setVisibility(View.VISIBLE);
            }

            if (memoId != -1) {
                memo = getContext().getString(memoId);
                viewMemo.setText(memo);
                viewMemo.setVisibility(View.VISIBLE);
            }
        } finally {
            a.recycle();
            b.recycle();
        }
    }

    /**
     * Inflates item_input_text into this frame, injects the bus, caches the child views and routes
     * every keypad button to onClick. The keypad box is shown only by a NUM_KEYBOARD click on the
     * row itself.
     */
    private void initContext(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_input_text, this,
                true);
        // Injecting here means eventBus is set before onAttachedToWindow registers it.
        Injector.inject(this);
        icon_arrow_left = (ImageView) findViewById(R.id.icon_arrow_left);

        txtContent2 = (TextView) findViewById(R.id.txtContent2);
        txtContent = (TextView) findViewById(R.id.txtContent);
        viewName = (TextView) findViewById(R.id.viewName);
        viewMemo = (TextView) findViewById(R.id.txtMemo);
        boolButton = (ToggleButton) findViewById(R.id.boolBtn);

        inputContainer = (LinearLayout) findViewById(R.id.inputContainer);

        if (inputType != InputType.BOOL)
            setOnClickListener(this);// 控件不是BOOL时设置监听

        keyBox = (LinearLayout) findViewById(R.id.keyBox);
        btn1 = (Button) findViewById(R.id.btn1);
        btn2 = (Button) findViewById(R.id.btn2);
        btn3 = (Button) findViewById(R.id.btn3);
        btn4 = (Button) findViewById(R.id.btn4);
        btn5 = (Button) findViewById(R.id.btn5);
        btn6 = (Button) findViewById(R.id.btn6);
        btn7 = (Button) findViewById(R.id.btn7);
        btn8 = (Button) findViewById(R.id.btn8);
        btn9 = (Button) findViewById(R.id.btn9);
        btn0 = (Button) findViewById(R.id.btn0);
        btnDot = (Button) findViewById(R.id.btnDot);
        btnfu = (Button) findViewById(R.id.btnfu);
        btnBack = (Button) findViewById(R.id.btnBack);
        btnClear = (Button) findViewById(R.id.btnClear);
        btnRestore = (Button) findViewById(R.id.btnRestore);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        btn9.setOnClickListener(this);
        btn0.setOnClickListener(this);
        btnDot.setOnClickListener(this);
        btnfu.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        btnRestore.setOnClickListener(this);
    }

    /**
     * Dispatches on inputType. Each dialog type opens a dialog seeded with the label and the
     * current text, passing this as the callback so the result returns through onTextBack.
     * SHOW_ONLY and BOOL do nothing, and types without a branch, such as STRING and MAIL, fall
     * through to the text dialog.
     */
    @Override
    public void onClick(View v) {
        // 不可编辑时 点击不触发dialog
        if (inputType != InputType.SHOW_ONLY) {
            if (inputType == InputType.IP) {
                new InputIpDialog(getContext(), viewName.getText().toString(),
                        txtContent.getText().toString(), this).show();
            } else if (inputType == InputType.T_FLOAT) {
                // The two number branches differ only in the boolean passed after the callback;
                // both apply the same length and range limits.
                InputNumberDialog dialog = new InputNumberDialog(getContext(),
                        viewName.getText().toString(), txtContent.getText().toString(), this, true, isAllowNegative);
                dialog.setMaxLength(maxLength);
                dialog.setMin(min);
                dialog.setMax(max);
                dialog.show();
            } else if (inputType == InputType.T_INT) {
                InputNumberDialog dialog = new InputNumberDialog(getContext(),
                        viewName.getText().toString(), txtContent.getText()
                        .toString(), this, false, isAllowNegative);
                dialog.setMaxLength(maxLength);
                dialog.setMin(min);
                dialog.setMax(max);
                dialog.show();
            } else if (inputType == InputType.DATE) {
                new InputDateDialog(getContext(), viewName.getText().toString(),
                        txtContent.getText().toString(), this, null).show();
            } else if (inputType == InputType.Time) {
                new InputTimeDialog(getContext(), viewName.getText().toString(),
                        txtContent.getText().toString(), this, null).show();
            } else if (inputType == InputType.DATE_TIME) {
                new InputDateTimeDialog(getContext(),
                        viewName.getText().toString(), txtContent.getText()
                        .toString(), this, null).show();
            } else if (inputType == InputType.NUM_WHEEL) {
                new InputNumberWheelDialog(getContext(),
                        viewName.getText().toString(), txtContent.getText()
                        .toString(), this, null, (int) min, (int) max).show();
            } else if (inputType == InputType.BOOL) {

            } else if (inputType == InputType.NUM_KEYBOARD) {
                // A click on the row itself, which is not a Button, only reveals the keypad.
                // Button clicks edit a copy of the shown text and push the result through
                // onTextBack.
                if (v instanceof Button) {
                    String c = txtContent.getText().toString();
                    if (v.getId() == R.id.btnRestore) {
                        // Restore hides the keypad without touching the value, and Clear pushes an
                        // empty string.
                        keyBox.setVisibility(View.GONE);
                    } else if (v.getId() == R.id.btnClear) {
                        onTextBack("");
                    } else {
                        if (v.getId() == R.id.btnBack) {
                            if (c.length() > 0) {
                                c = c.substring(0, c.length() - 1);
                            }
                        } else if (v.getId() == R.id.btnDot) {
                            // Dot is ignored when the text already has a point or is empty, so ""
                            // stays "" and "12" becomes "12.".
                            if (c.indexOf(".") != -1) {
                                return;
                            } else if (c.length() == 0) {
                                return;
                            }
                            c = c + ".";
                        } else if (v.getId() == R.id.btnfu) {
                            // Toggles a leading minus sign when negatives are allowed.
                            if (!isAllowNegative || c.length() == 0) {
                                return;
                            }
                            // For example, "12" becomes "-12", and "-12" turns back into "12".
                            c = c.startsWith("-") ? c.substring(1) : "-" + c;
                        } else {

                            Button btn = (Button) v;
                            // A digit replaces a zero-like value instead of appending to it.
                            // "0.00" or "0" followed by 5 gives "5", while "0." contains a point,
                            // so it gives "0.5".
                            if (c.equals("0.00")) {
                                c = btn.getText().toString();
                            } else {
                                if (Math.abs(ConvertUtils.toDouble(c)) < 0.001
                                        && c.indexOf(".") == -1) {
                                    c = btn.getText().toString();
                                } else {
                                    c = c + btn.getText().toString();
                                }
                            }
                        }
                        // Back, dot, sign and digit edits all end here, so the listeners and the
                        // bound property see every keystroke.
                        onTextBack(c);
                    }
                } else {
                    keyBox.setVisibility(View.VISIBLE);
                }

            } else {
                // The text dialog also gets the length limits and the memo text.
                new InputTextDialog(getContext(), viewName.getText().toString(),
                        txtContent.getText().toString(), this, minLength,
                        maxLength, memo).show();
            }
        }
    }

    public void setContViewName(String name) {
        viewName.setText(name);
    }

    public void setOnChanged(ItemChangedCallback itemChangedCallback) {
        this.itemChangedCallback = itemChangedCallback;
    }

    /**
     * The single sink for new text from dialogs, the keypad and setNewText. The
     * ItemChangedCallback receives the previous newValue and the incoming text before newValue is
     * replaced, and the shown text and bound property are updated next.
     */
    @Override
    public void onTextBack(String text) {
        // Returns when text equals newValue, treating two nulls as equal, so repeating the same
        // value fires no listeners.
        if (!(text == null ? newValue != null : !text.equals(newValue))) {
            return;
        }
        if (itemChangedCallback != null) {
            itemChangedCallback.onChanged(newValue, text);
        }
        newValue = text;
        txtContent.setText(text);
        // With no baseline, blank text is stored as null rather than an empty string; once
        // oldValue is set, the text is stored as it is.
        if (bindObject != null) {
            if (oldValue == null) {
                if (text == null || text.trim().length() == 0) {
                    bindObject.setString(bindProperty, null);
                } else {
                    bindObject.setString(bindProperty, text);
                }
            } else {
                bindObject.setString(bindProperty, text);
            }
        }
        if (onInputShowItemClickListener != null) {
            // Numeric types compare parsed values with a 0.0001 tolerance, so "1.0" against "1" is
            // unchanged. Other types compare strings, and a blank baseline makes any result count
            // as changed.
            if (inputType == InputType.T_FLOAT
                    || inputType == InputType.T_INT
                    || inputType == InputType.NUM_KEYBOARD) {
                if (Math.abs(ConvertUtils.toDouble(oldValue) - ConvertUtils.toDouble(newValue)) > 0.0001) {
                    changeFlg = true;
                } else {
                    changeFlg = false;
                }
            } else {
                if (oldValue == null || oldValue.trim().length() == 0)
                    changeFlg = true;
                else
                    changeFlg = !oldValue.equals(newValue);
            }
            onInputShowItemClickListener.onInputShowItemClick(this,
                    oldValue, newValue, changeFlg);
        }
        // Recolours the name and may post an ItemEditChangedEvent, after the listeners above have
        // run.
        updateChangedTag();
    }

    public String getOnNewText() {
        return newValue;
    }


    /**
     * Sets the baseline that change checks measure against and shows it. It then copies the shown
     * form into newValue, so the row starts out unchanged.
     */
    public void setOldText(String text) {
        oldValue = text;
        if (itemChangedCallback != null) {
            itemChangedCallback.onChanged(oldValue, null);
        }
        if (inputType == InputType.BOOL) {
            // Only "1" checks the toggle. setChecked fires onCheckedChanged when the state flips,
            // and that happens before boolBtnCheckFlag is set below.
            if ("1".equals(text)) {
                boolButton.setChecked(true);
            } else boolButton.setChecked(false);
            boolBtnCheckFlag = true;
        } else {
            // 若日期类型，则将值转换为日期字符串
            if (inputType == InputType.DATE) {
                if (text != null && text.length() > 0) {
                    // Numeric text is taken as epoch milliseconds and formatted as a date, a valid
                    // date string is kept, and anything else clears the field. Blank input
                    // defaults to the current date. text is updated too, so that newValue matches
                    // what is shown.
                    if (WordUtils.isDouble(text)) {
                        txtContent.setText(ConvertUtils.toDateString(ConvertUtils
                                .toLong(text)));
                        text = ConvertUtils.toDateString(ConvertUtils.toLong(text));
                    } else if (WordUtils.isValidDate(text)) {
                        txtContent.setText(text);
                    } else {
                        txtContent.setText("");
                        text = "";
                    }
                } else {
                    txtContent.setText(ConvertUtils
                            .toDateString(new Date().getTime()));
                    text = ConvertUtils.toDateString(new Date().getTime());
                }
            } else {
                txtContent.setText(text);
            }
        }
        // The bound property receives the displayed text, so a date given as milliseconds is
        // written back as the formatted string.
        if (inputType != InputType.BOOL && bindObject != null) {
            bindObject.setString(bindProperty, txtContent.getText().toString());
        }
        // oldValue keeps the raw input while newValue holds the shown form, so a later onTextBack
        // with that same string is ignored.
        newValue = text;
    }

    /**
     * A programmatic edit that follows the same path as a dialog result, including the listeners
     * and the bound write.
     */
    public void setNewText(String text) {
        onTextBack(text);
    }

    /**
     * EventBus calls this for each EditItemChangedEvent while the row is attached. Only an event
     * whose key equals this row's key rebinds the row and reloads its value; a null key never
     * matches.
     */
    public void onEvent(EditItemChangedEvent event) {
        bindObjects.clear();
        if (key != null && key.equals(event.getKey())) {
            bindObject = event.getBindObject();
            if (bindObjects.contains(bindObject)) {
                bindObjects.add(bindObject);
            }
            updateValue();
        }
    }

    /**
     * Reads bindProperty from bindObject, makes it the baseline and resets the name to black
     * without posting, so loading a value never counts as an edit.
     */
    private void updateValue() {
        String txt = bindObject.getString(bindProperty);
        setOldText(txt);
        updateChanged(false);
    }

    /**
     * Registration is tied to attachment, so a detached row receives no events.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        eventBus.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        eventBus.unregister(this);
    }

    /**
     * Derives the changed state. With a blank baseline, the row is changed only if newValue is
     * non-blank. With a set baseline and a null newValue, it is changed. Otherwise numeric types
     * compare with a 0.0001 tolerance (old "2.50" and new "2.5" is unchanged), and other types
     * compare exactly.
     */
    private void updateChangedTag() {
        if (oldValue == null || oldValue.trim().length() == 0) {
            if (newValue == null || newValue.trim().length() == 0) {
                updateChanged(false);
            } else {
                updateChanged(true);
            }
        } else {
            if (newValue == null) {
                updateChanged(true);
            } else {
                if (inputType == InputType.T_FLOAT
                        || inputType == InputType.T_INT
                        || inputType == InputType.NUM_KEYBOARD) {
                    if (Math.abs(ConvertUtils.toDouble(oldValue) - ConvertUtils.toDouble(newValue)) > 0.0001) {
                        updateChanged(true);
                    } else {
                        updateChanged(false);
                    }
                } else {
                    updateChanged(!oldValue.equals(newValue));
                }
            }
        }
    }

    /**
     * A changed row turns its name red and posts an ItemEditChangedEvent carrying the key and the
     * bound object; an unchanged row turns black and posts nothing.
     */
    private void updateChanged(boolean changed) {
        if (changed) {
            viewName.setTextColor(Color.RED);
            eventBus.post(new ItemEditChangedEvent(key, bindObject));
        } else {
            viewName.setTextColor(Color.BLACK);
        }
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    /**
     * A toggle edit stores "1" or "0" in newValue and, when bound, in the property, then
     * recomputes the changed tag. The callback receives the new value first and oldValue second,
     * and the click listener gets boolBtnCheckFlag as its flag.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        newValue = isChecked ? "1" : "0";
        if (bindObject != null) {
            if (isChecked) {
                bindObject.setString(bindProperty, newValue);
                updateChangedTag();
            } else {
                bindObject.setString(bindProperty, newValue);
                updateChangedTag();
            }
        }
        if (this.itemChangedCallback != null) {
            this.itemChangedCallback.onChanged(newValue, oldValue);
        }
        if (this.onInputShowItemClickListener != null) {
            this.onInputShowItemClickListener.onInputShowItemClick(this, oldValue, newValue, boolBtnCheckFlag);
        }
    }

    /**
     * Changes the mode after construction. It affects later clicks and comparisons only, because
     * the visibility of the arrow, toggle and input container was set once in readStyleParameters.
     */
    public void changeShowType(int type, int min, int max) {
        this.inputType = type;
        this.min = min;
        this.max = max;
    }

}
