package com.bellaza.im.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bellaza.im.utils.SmileUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 表情格子：one cell per expression name (ee_N, or "delete_expression" for the delete key),
 * showing the drawable of that name, or its text key where the app has no such drawable.
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

    public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getContext().getResources().getDisplayMetrics());
        cell.setPadding(padding, padding, padding, padding);
        cell.setGravity(Gravity.CENTER);
        String filename = getItem(position);
        int resId = getContext().getResources().getIdentifier(filename, "drawable", getContext().getPackageName());
        if (resId != 0) {
            cell.setText("");
            cell.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        } else {
            cell.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            cell.setText(label(filename));
            cell.setLines(2); // the grid sizes every row by the first cell: a label that wraps keeps them all two lines high
        }
        return cell;
    }

    private String label(String filename) {
        if ("delete_expression".equals(filename)) {
            return "\u232B";
        }
        try {
            Field field = SmileUtils.class.getField(filename);
            return (String) field.get(null);
        } catch (Exception e) {
            return filename;
        }
    }
}
