/*
 * Treats a Button as an on/off switch whose state lives in its tag as the string "1" or "0",
 * paired with a matching background. setSwitchValue sets it from a short flag, switchOnClick flips
 * it, and getSwitchValue parses it back.
 */
package com.elnolin.utils;

import android.widget.Button;

import com.elnolin.bo.Base;

import elnolin.core.R;

public class SwitchUtil {
	public static void setSwitchValue(Button button, short isOn) {
		if (button != null) {
			// A value equal to neither Base.TRUE nor Base.FALSE leaves the tag and background
			// unchanged.
			if (Base.TRUE.equals(isOn)) {
				button.setTag("1");
				button.setBackgroundResource(R.drawable.btn_switch_on);
			} else if (Base.FALSE.equals(isOn)) {
				button.setTag("0");
				button.setBackgroundResource(R.drawable.btn_switch_off);
			}
		}
	}

	public static void switchOnClick(Button button) {
		if (button != null) {
			String tag = String.valueOf(button.getTag());
			if ("0".equals(tag)) {
				button.setTag("1");
				button.setBackgroundResource(R.drawable.btn_switch_on);
			} else if ("1".equals(tag)) {
				button.setTag("0");
				button.setBackgroundResource(R.drawable.btn_switch_off);
			}
		}
	}

	public static short getSwitchValue(Button button) {
		short isOn = Base.FALSE;
		if (button != null) {
			String tag = String.valueOf(button.getTag());
			isOn = Short.parseShort(tag);
		}
		return isOn;
	}
}
