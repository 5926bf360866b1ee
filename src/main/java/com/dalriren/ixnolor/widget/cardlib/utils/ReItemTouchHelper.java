package com.dalriren.ixnolor.widget.cardlib.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dalriren.ixnolor.widget.cardlib.CardTouchHelperCallback;

/**
 * ItemTouchHelper for the card stack that can also throw the top card out by code
 * (swipeManually), e.g. from buttons.
 */
public class ReItemTouchHelper extends ItemTouchHelper {

    private static final long SWIPE_DURATION = 300L;

    private final CardTouchHelperCallback<?> cardCallback;
    private boolean swiping;

    public ReItemTouchHelper(@NonNull CardTouchHelperCallback<?> callback) {
        super(callback);
        this.cardCallback = callback;
    }

    /**
     * Swipes the top card out towards direction (ItemTouchHelper.LEFT, RIGHT, UP or DOWN), as a
     * finger swipe would. Ignored while a manual swipe runs, when no card is shown, or when the
     * direction is not allowed.
     */
    public void swipeManually(int direction) {
        if (swiping) {
            return;
        }
        final RecyclerView recyclerView = cardCallback.getRecyclerView();
        final RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(0);
        if (holder == null) {
            return;
        }
        int swipeFlags = (cardCallback.getMovementFlags(recyclerView, holder) >> 8) & 0xff;
        if ((swipeFlags & direction) == 0) {
            return;
        }
        float targetX = 0f;
        float targetY = 0f;
        if (direction == LEFT) {
            targetX = -recyclerView.getWidth() * 1.2f;
        } else if (direction == RIGHT) {
            targetX = recyclerView.getWidth() * 1.2f;
        } else if (direction == UP) {
            targetY = -recyclerView.getHeight();
        } else if (direction == DOWN) {
            targetY = recyclerView.getHeight();
        } else {
            return;
        }
        final float endX = targetX;
        final float endY = targetY;
        swiping = true;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(SWIPE_DURATION);
        animator.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            cardCallback.onCardMoved(holder, endX * f, endY * f);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                swiping = false;
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    cardCallback.onSwiped(holder, direction);
                }
            }
        });
        animator.start();
    }
}
