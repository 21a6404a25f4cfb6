package com.bellaza.infashion.story.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.infashion.story.wheel.OnWheelChangedListener;
import com.bellaza.infashion.story.wheel.WheelView;
import com.bellaza.infashion.story.wheel.WheelViewAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Picks a day with three wheels: year (1970 to this year), month (1 to 12) and day (as many as
 * the chosen month has). Months are 1-based here, as the callers show them.
 */
public class DateView extends LinearLayout {

    private static final int MIN_YEAR = 1970;

    private final WheelView mWheelYear;
    private final WheelView mWheelMonth;
    private final WheelView mWheelDay;
    private final NumberAdapter mYearAdapter;
    private final NumberAdapter mMonthAdapter;
    private final NumberAdapter mDayAdapter;
    private final int mMaxYear;

    public DateView(Context context) {
        this(context, null);
    }

    public DateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        Calendar now = Calendar.getInstance();
        mMaxYear = now.get(Calendar.YEAR);

        mYearAdapter = new NumberAdapter(MIN_YEAR, mMaxYear, "年");
        mMonthAdapter = new NumberAdapter(1, 12, "月");
        mDayAdapter = new NumberAdapter(1, 31, "日");
        mWheelYear = addWheel(mYearAdapter);
        mWheelMonth = addWheel(mMonthAdapter);
        mWheelDay = addWheel(mDayAdapter);
        mWheelMonth.setCyclic(true);
        mWheelDay.setCyclic(true);

        OnWheelChangedListener dayFitter = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        mWheelYear.addChangingListener(dayFitter);
        mWheelMonth.addChangingListener(dayFitter);
        setDate(mMaxYear, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
    }

    private WheelView addWheel(NumberAdapter adapter) {
        WheelView wheel = new WheelView(getContext());
        wheel.setViewAdapter(adapter);
        addView(wheel, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** The day wheel offers only the days of the chosen month. */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(getYear(), getMonth() - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = Math.min(getDay(), days);
        mDayAdapter.setRange(1, days);
        mWheelDay.setCurrentItem(day - 1);
    }

    /** month is 1-based; values out of range are brought into it. */
    public void setDate(int year, int month, int day) {
        year = Math.max(MIN_YEAR, Math.min(mMaxYear, year));
        month = Math.max(1, Math.min(12, month));
        mWheelYear.setCurrentItem(year - MIN_YEAR);
        mWheelMonth.setCurrentItem(month - 1);
        updateDays();
        mWheelDay.setCurrentItem(Math.max(1, Math.min(mDayAdapter.getItemsCount(), day)) - 1);
    }

    public int getYear() {
        return MIN_YEAR + mWheelYear.getCurrentItem();
    }

    public int getMonth() {
        return 1 + mWheelMonth.getCurrentItem();
    }

    public int getDay() {
        return 1 + mWheelDay.getCurrentItem();
    }

    /** Rows "min" to "max" followed by a unit, e.g. "2016年". */
    private static class NumberAdapter implements WheelViewAdapter {
        private int mMin;
        private int mMax;
        private final String mUnit;
        private final List<DataSetObserver> mObservers = new ArrayList<>();

        NumberAdapter(int min, int max, String unit) {
            mMin = min;
            mMax = max;
            mUnit = unit;
        }

        void setRange(int min, int max) {
            if (min == mMin && max == mMax) {
                return;
            }
            mMin = min;
            mMax = max;
            for (DataSetObserver observer : new ArrayList<>(mObservers)) {
                observer.onChanged();
            }
        }

        @Override
        public int getItemsCount() {
            return mMax - mMin + 1;
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            TextView textView = convertView instanceof TextView ? (TextView) convertView : newText(parent);
            textView.setText((mMin + index) + mUnit);
            return textView;
        }

        @Override
        public View getEmptyItem(View convertView, ViewGroup parent) {
            TextView textView = convertView instanceof TextView ? (TextView) convertView : newText(parent);
            textView.setText("");
            return textView;
        }

        private TextView newText(ViewGroup parent) {
            TextView textView = new TextView(parent.getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(0xFF333333);
            return textView;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mObservers.add(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mObservers.remove(observer);
        }
    }
}
