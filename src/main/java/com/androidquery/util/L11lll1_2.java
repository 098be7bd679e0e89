/*
 * Drives one progress indicator (a ProgressBar, ProgressDialog, Activity title-bar progress or
 * plain View) through show, advance, finish and hide. lIllii(String) resets the counters and shows
 * the indicator under a tag, I1I(int) and lIllii(int) move and rescale it, and I1I() fills it.
 * I1I(String) hides it, going through run() when the hide is posted, and the stored tag ties each
 * hide to the show that made it.
 */
package com.androidquery.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.ProgressBar;

import lib.query.AbstractContextQuery;
import lib.query.ContextQuery;

public class L11lll1_2 implements Runnable {

	private ProgressBar IlIi;
	private ProgressDialog lIIiIlLl;
	private Activity LlIll;
	private View I1IILIIL;
	private int iIlLiL;
	private int LIlllll;
	private boolean LIll;
	private String li1l1i;

	/**
	 * Only the first matching type is kept. ProgressBar is tested before View because it is a View
	 * too, and any other object leaves every field null, so all later calls do nothing.
	 */
	public L11lll1_2(Object prog) {

		if (prog instanceof ProgressBar) {
			IlIi = (ProgressBar) prog;
		} else if (prog instanceof ProgressDialog) {
			lIIiIlLl = (ProgressDialog) prog;
		} else if (prog instanceof Activity) {
			LlIll = (Activity) prog;
		} else if (prog instanceof View) {
			I1IILIIL = (View) prog;
		}
	}

	// Hides the progress indicators that still carry the given tag
	private void lll(String string) {
		if (lIIiIlLl != null) {
			new ContextQuery(lIIiIlLl.getContext()).dismiss(lIIiIlLl);
		}
		if (LlIll != null) {
			LlIll.setProgressBarIndeterminateVisibility(false);
			LlIll.setProgressBarVisibility(false);
		}
		// A plain View is reached only when there is no ProgressBar, so its tag is cleared but it
		// is never set GONE, since that needs an indeterminate ProgressBar.
		View view2 = IlIi != null ? IlIi : I1IILIIL;
		if (view2 != null) {
			final Object tag = view2.getTag(1090453505);
			if (tag == null || tag.equals(string)) {
				view2.setTag(1090453505, null);
				if (IlIi != null && IlIi.isIndeterminate()) {
					view2.setVisibility(View.GONE);
				}
			}
		}
	}

	// Adds to the progress; without a known maximum each call counts as one step
	public void I1I(int addCount) {
		if (IlIi != null) {
			IlIi.incrementProgressBy(LIll ? 1 : addCount);
		}
		if (lIIiIlLl != null) {
			lIIiIlLl.incrementProgressBy(LIll ? 1 : addCount);
		}
		if (LlIll != null) {
			// In step mode the counter is read and then incremented, so calls give 0, 1, 2 and so
			// on; otherwise the running total is scaled to 10000 parts of iIlLiL, e.g. max 200 and
			// add 50 gives 50*10000/200 = 2500, capped at 9999.
			final int counter = LIll ? LIlllll++ : (LIlllll += addCount) * 10000 / iIlLiL;
			LlIll.setProgress(counter > 9999 ? 9999 : counter);
		}
	}

	public void lIllii() {
		if (IlIi != null) {
			IlIi.setProgress(0);
			IlIi.setMax(10000);
		}
		if (lIIiIlLl != null) {
			lIIiIlLl.setProgress(0);
			lIIiIlLl.setMax(10000);
		}
		if (LlIll != null) {
			LlIll.setProgress(0);
		}
		// Back to counted mode on a 10000 scale, so I1I(int) has a divisor even without a call to
		// lIllii(int).
		LIll = false;
		LIlllll = 0;
		iIlLiL = 10000;
	}

	@Override
	public void run() {
		lll(li1l1i);
	}

	public void I1I() {
		if (IlIi != null) {
			IlIi.setProgress(IlIi.getMax());
		}
		if (lIIiIlLl != null) {
			lIIiIlLl.setProgress(lIIiIlLl.getMax());
		}
		if (LlIll != null) {
			LlIll.setProgress(9999);
		}
	}

	// A maximum of zero or less switches to step counting
	public void lIllii(int masx) {
		if (masx <= 0) {
			LIll = true;
			masx = 10000;
		}
		// A positive maximum leaves step mode as it was, so only lIllii() turns it off; the
		// running total and the Activity progress are not reset here.
		iIlLiL = masx;
		if (IlIi != null) {
			IlIi.setProgress(0);
			IlIi.setMax(masx);
		}
		if (lIIiIlLl != null) {
			lIIiIlLl.setProgress(0);
			lIIiIlLl.setMax(masx);
		}
	}

	// Hides the progress on the UI thread
	public void I1I(String string) {
		if (I1I_2.lIIiIlLl()) {
			lll(string);
		} else {
			li1l1i = string;
			I1I_2.I1I(this);
		}
	}

	// Resets and shows the progress indicators, tagged with the given value
	public void lIllii(String string) {
		lIllii();
		if (lIIiIlLl != null) {
			new ContextQuery(lIIiIlLl.getContext()).show(lIIiIlLl);
		}
		if (LlIll != null) {
			LlIll.setProgressBarIndeterminateVisibility(true);
			LlIll.setProgressBarVisibility(true);
		}
		if (IlIi != null) {
			IlIi.setTag(1090453505, string);
			IlIi.setVisibility(View.VISIBLE);
		}
		if (I1IILIIL != null) {
			I1IILIIL.setTag(1090453505, string);
			I1IILIIL.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows or hides any single indicator: a View gets the tag, and a 0..100 scale when it is a
	 * ProgressBar; a Dialog is shown or dismissed through ContextQuery; an Activity toggles its
	 * title-bar progress and resets it to 0 on show.
	 */
	private void I1I(Object obj, String message, boolean visible) {
		if (obj == null) {
			return;
		}
		if (obj instanceof View) {
			final View tracker = (View) obj;
			final ProgressBar progressBar = obj instanceof ProgressBar ? (ProgressBar) obj : null;
			if (visible) {
				tracker.setTag(1090453505, message);
				tracker.setVisibility(View.VISIBLE);
				if (progressBar != null) {
					progressBar.setProgress(0);
					progressBar.setMax(100);
				}
			} else {
				final Object tag = tracker.getTag(1090453505);
				if (tag == null || tag.equals(message)) {
					tracker.setTag(1090453505, null);
					if (progressBar != null && progressBar.isIndeterminate()) {
						tracker.setVisibility(View.GONE);
					}
				}
			}
		} else if (obj instanceof Dialog) {
			final Dialog dialog = (Dialog) obj;
			final AbstractContextQuery<ContextQuery> dialogHelper = new ContextQuery(dialog.getContext());
			if (visible) {
				dialogHelper.show(dialog);
			} else {
				dialogHelper.dismiss(dialog);
			}
		} else if (obj instanceof Activity) {
			final Activity activity = (Activity) obj;
			activity.setProgressBarIndeterminateVisibility(visible);
			activity.setProgressBarVisibility(visible);
			if (visible) {
				activity.setProgress(0);
			}
		}
	}
}
