/*
 * Custom FrameLayout that shows a cat image and a status line and animates them in a short loop.
 * Each round waits 1000 ms, slides the cat left by half the display width, jumps it to the right
 * side, changes image and text, then slides it back to 0. Rounds restart until three content
 * changes have been made or stopLoading is called. With counter starting at 0, the three changes
 * show "Reading...", "Thinking..." and "Solving..." in turn.
 */
package com.brivania.crepe.miao.loading;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.utils.DisplayUtils;

public class LoadingView extends FrameLayout {

	private ImageView ivCat;
	private TextView tvStatus;
	private AnimatorSet animatorSet;
	/**
	 * Number of content changes made so far; both the restart check and updateContent stop at 3.
	 */
	private int counter = 0;
	private int translationX;
	/**
	 * Once set it is never cleared, so after stopLoading a later startLoading does nothing.
	 */
	private boolean isEnded = false;

	public LoadingView(Context context) {
		super(context);
		init();
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		View parentView = inflate(getContext(), R.layout.view_loading_cats, this);
		tvStatus = parentView.findViewById(R.id.tvStatus);
		ivCat = parentView.findViewById(R.id.ivCat);
		// Slide distance: half the display width, for example 540 px on a 1080 px wide screen.
		translationX = DisplayUtils.getDisplayWidth(getContext()) / 2;
		initAnimatorSet();
	}

	public void startLoading() {
		if (!isEnded) {
			animatorSet.start();
		}
	}

	public void stopLoading() {
		isEnded = true;
		// end() moves the running animations straight to their final values instead of leaving the
		// cat partway through a slide.
		animatorSet.end();
	}

	private void initAnimatorSet() {
		ObjectAnimator reappearAnimator = ObjectAnimator.ofFloat(ivCat, "translationX", 0);
		ObjectAnimator disappearAnimator = ObjectAnimator.ofFloat(ivCat, "translationX", -translationX);

		reappearAnimator.setDuration(300);
		disappearAnimator.setDuration(300);
		reappearAnimator.setInterpolator(new DecelerateInterpolator());
		disappearAnimator.setInterpolator(new AccelerateInterpolator());
		disappearAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
				// Each round starts with the cat centred, whatever position the previous round
				// left it in.
				ivCat.setTranslationX(0);
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				// Moving it to +translationX makes the reappear animator slide it in from the
				// right rather than back from the left.
				ivCat.setTranslationX(translationX);
				updateContent();
			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		});
		animatorSet = new AnimatorSet();
		// Disappear then reappear, 300 ms each, so one round takes 1600 ms including the start
		// delay.
		animatorSet.playSequentially(disappearAnimator, reappearAnimator);
		animatorSet.setStartDelay(1000);
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {

			}

			@Override
			public void onAnimationEnd(Animator animator) {
				// The start delay applies again on each restart. Trace: after rounds 1 and 2 the
				// counter is 1 and 2 and the set restarts; after round 3 it is 3 and the loop
				// stops, about 4.8 s after startLoading.
				if (animatorSet != null && !isEnded && counter < 3) {
					animatorSet.start();
				}
			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		});
	}

	private void updateContent() {
		counter++;
		// Guard so further calls leave the last image and text in place.
		if (counter > 3) {
			return;
		}

		switch (counter % 4) {
			case 0:
				tvStatus.setText("Uploading...");
				ivCat.setImageResource(R.drawable.img_cat_uploading);
				break;

			case 1:
				tvStatus.setText("Reading...");
				ivCat.setImageResource(R.drawable.img_cat_reading);
				break;

			case 2:
				tvStatus.setText("Thinking...");
				ivCat.setImageResource(R.drawable.img_cat_thinking);
				break;

			case 3:
				tvStatus.setText("Solving...");
				ivCat.setImageResource(R.drawable.img_cat_solving);
				break;
		}
	}


}
