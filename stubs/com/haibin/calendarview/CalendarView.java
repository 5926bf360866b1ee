// Stand-in for haibin CalendarView (com.haibin.calendarview, not served by any registry): a week
// bar above a month grid (Sunday first). Tapping a day selects it; a horizontal fling shows the
// next or previous month and selects its first day (today in the current month). Each cell shows
// the day and its LunarCalendar text. A layout may name a WeekBar subclass in app:week_bar_view
// (read by attribute name; that class needs a (Context) constructor).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * This stub draws one month in a single custom view and changes month on a horizontal fling, with
 * no paging animation. The real CalendarView pages its months in a ViewPager.
 */
public class CalendarView extends LinearLayout {
    private static final int MIN_YEAR = 1901;
    private static final int MAX_YEAR = 2099;

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private final Calendar today;
    private Calendar selected;
    private int shownYear;
    private int shownMonth;
    private OnCalendarSelectListener listener;
    private final MonthView monthView;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        today = Calendar.of(java.util.Calendar.getInstance());
        selected = today;
        shownYear = today.getYear();
        shownMonth = today.getMonth();

        WeekBar weekBar = createWeekBar(context, attrs);
        addView(weekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        weekBar.onWeekStartChange(1);
        monthView = new MonthView(context);
        addView(monthView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    private static WeekBar createWeekBar(Context context, AttributeSet attrs) {
        String className = null;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("week_bar_view".equals(attrs.getAttributeName(i))) className = attrs.getAttributeValue(i);
            }
        }
        if (className != null && !className.isEmpty()) {
            try {
                return (WeekBar) Class.forName(className).getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create week bar " + className, e);
            }
        }
        WeekBar bar = new WeekBar(context);
        int height = (int) (36 * context.getResources().getDisplayMetrics().density);
        for (String name : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            TextView tv = new TextView(context);
            tv.setText(name);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(0xFF666666);
            bar.addView(tv, new LayoutParams(0, height, 1f));
        }
        return bar;
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    /** The listener hears about the current selection at once (isClick false). */
    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
        if (listener != null) listener.onCalendarSelect(copy(selected), false);
    }

    private static Calendar copy(Calendar c) {
        Calendar result = new Calendar();
        result.setYear(c.getYear());
        result.setMonth(c.getMonth());
        result.setDay(c.getDay());
        return result;
    }

    private static boolean inRange(Calendar c) {
        return c.getYear() >= MIN_YEAR && c.getYear() <= MAX_YEAR;
    }

    private void select(Calendar day, boolean isClick) {
        if (!inRange(day)) {
            if (listener != null) listener.onCalendarOutOfRange(copy(day));
            return;
        }
        selected = day;
        shownYear = day.getYear();
        shownMonth = day.getMonth();
        monthView.invalidate();
        if (listener != null) listener.onCalendarSelect(copy(day), isClick);
    }

    private void showMonth(int delta) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1 + delta, 1);
        Calendar first = Calendar.of(c);
        if (first.getYear() == today.getYear() && first.getMonth() == today.getMonth()) first = today;
        select(first, false);
    }

    /** The 6x7 day grid of the shown month, with days of the neighbouring months greyed. */
    private class MonthView extends View {
        private final Paint dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint lunarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Calendar[] cells = new Calendar[42];
        private final String[] lunarTexts = new String[42];
        private int cellsYear, cellsMonth;
        private final GestureDetector detector;
        private final float density;

        MonthView(Context context) {
            super(context);
            density = getResources().getDisplayMetrics().density;
            float scaled = getResources().getDisplayMetrics().scaledDensity;
            dayPaint.setTextAlign(Paint.Align.CENTER);
            dayPaint.setTextSize(16 * scaled);
            lunarPaint.setTextAlign(Paint.Align.CENTER);
            lunarPaint.setTextSize(10 * scaled);
            selectPaint.setColor(0xFF3F8CF6);
            detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                    if (Math.abs(dx) > Math.abs(dy) && getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    Calendar day = dayAt(e.getX(), e.getY());
                    if (day != null) select(day, true);
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                    if (Math.abs(vx) <= Math.abs(vy)) return false;
                    showMonth(vx < 0 ? 1 : -1);
                    return true;
                }
            });
        }

        private void fillCells() {
            if (cellsYear == shownYear && cellsMonth == shownMonth && cells[0] != null) return;
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.clear();
            c.set(shownYear, shownMonth - 1, 1, 12, 0, 0);
            c.add(java.util.Calendar.DAY_OF_MONTH, -(c.get(java.util.Calendar.DAY_OF_WEEK) - 1));
            for (int i = 0; i < 42; i++) {
                cells[i] = Calendar.of(c);
                lunarTexts[i] = inRange(cells[i]) ? LunarCalendar.getLunarText(cells[i]) : "";
                c.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
            cellsYear = shownYear;
            cellsMonth = shownMonth;
        }

        private Calendar dayAt(float x, float y) {
            if (getWidth() == 0 || getHeight() == 0) return null;
            int col = (int) (x / (getWidth() / 7f));
            int row = (int) (y / (getHeight() / 6f));
            if (col < 0 || col > 6 || row < 0 || row > 5) return null;
            fillCells();
            return cells[row * 7 + col];
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (6 * 52 * density);
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            if (mode == MeasureSpec.EXACTLY) height = MeasureSpec.getSize(heightMeasureSpec);
            else if (mode == MeasureSpec.AT_MOST) height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            fillCells();
            float cw = getWidth() / 7f;
            float ch = getHeight() / 6f;
            for (int i = 0; i < 42; i++) {
                Calendar day = cells[i];
                float cx = cw * (i % 7 + 0.5f);
                float cy = ch * (i / 7 + 0.5f);
                boolean inMonth = day.getMonth() == shownMonth;
                boolean isSelected = day.sameDay(selected);
                if (isSelected) canvas.drawCircle(cx, cy, Math.min(cw, ch) * 0.45f, selectPaint);
                int color = isSelected ? 0xFFFFFFFF : !inMonth ? 0xFFBBBBBB : day.sameDay(today) ? 0xFFF04B4B : 0xFF333333;
                dayPaint.setColor(color);
                lunarPaint.setColor(isSelected ? 0xFFFFFFFF : inMonth ? 0xFF999999 : 0xFFCCCCCC);
                canvas.drawText(String.valueOf(day.getDay()), cx, cy, dayPaint);
                canvas.drawText(lunarTexts[i], cx, cy + lunarPaint.getTextSize() * 1.4f, lunarPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return detector.onTouchEvent(event) || super.onTouchEvent(event);
        }
    }
}
