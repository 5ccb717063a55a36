package elnolin.widget.niftymodaldialogeffects;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * How NiftyDialogBuilder brings its panel in when shown.
 */
public enum Effectstype {

	/** Drops in from twice its size while fading in. */
	Fall {
		@Override
		void start(View view, long duration) {
			AnimatorSet set = new AnimatorSet();
			set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 2, 1),
					ObjectAnimator.ofFloat(view, "scaleY", 2, 1),
					ObjectAnimator.ofFloat(view, "alpha", 0, 1));
			set.setDuration(duration);
			set.start();
		}
	};

	abstract void start(View view, long duration);
}
