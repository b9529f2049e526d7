/*
 * A bare custom View that only forwards its context to View.
 */
package com.brareno.dingsail.widget.date;

import android.content.Context;
import android.view.View;

public class DatePickerView extends View {

    public DatePickerView(Context context) {
        super(context);
    }
}
