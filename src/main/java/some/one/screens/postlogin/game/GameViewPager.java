package some.one.screens.postlogin.game;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that lets swipes through only in the allowed direction: RIGHT moves on to the next
 * page (the finger goes right to left), LEFT back to the previous one, ALL both, NONE neither.
 */
public class GameViewPager extends ViewPager {

    private GameSwipeDirection allowedDirection = GameSwipeDirection.ALL;
    private float initialX;

    public GameViewPager(Context context) {
        super(context);
    }

    public GameViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllowedSwipeDirection(GameSwipeDirection direction) {
        this.allowedDirection = direction;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isSwipeAllowed(event) && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isSwipeAllowed(event) && super.onTouchEvent(event);
    }

    private boolean isSwipeAllowed(MotionEvent event) {
        if (allowedDirection == GameSwipeDirection.ALL) return true;
        if (allowedDirection == GameSwipeDirection.NONE) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            initialX = event.getX();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float diffX = event.getX() - initialX;
            if (diffX > 0 && allowedDirection == GameSwipeDirection.RIGHT) return false;
            if (diffX < 0 && allowedDirection == GameSwipeDirection.LEFT) return false;
        }
        return true;
    }
}
