/*
 * Renders one row of a vertical timeline of process records. The title joins the record's time and
 * description with a dashed separator. The media area shows only when the record has course info,
 * and tapping the row opens a study screen chosen by the course's class type. The connector lines
 * are toggled by row position, so the first row has no line above it and the last row has none
 * below it.
 */
package com.brareno.dingsail.patriarch.mvp.item;

import android.view.View;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.mvp.modal.ProcessData;
import com.brareno.dingsail.patriarch.ui.activity.study.AiVideoActivity;
import com.brareno.dingsail.patriarch.ui.activity.study.CourseVideoActivity;
import com.brareno.dingsail.patriarch.ui.activity.study.PaperActivity;
import com.brareno.util.$;

public class ItemProcess extends BaseItem {

    /**
     * Record bound to this row; it is read on every bind and again inside the click listener.
     */
    private final ProcessData mProcess;

    public ItemProcess(ProcessData process, int type) {
        mProcess = process;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_process_p;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        helper.setText(R.id.title, mProcess.getTime()+"------"+mProcess.getDes())
                .setGone(R.id.media, mProcess.getCourseInfo() == null)
                .addOnClickListener(R.id.item_process, view -> {
                    // The launched screen gets the row position minus one, except row 0, which
                    // keeps 0. For example, row 3 passes 2, while rows 0 and 1 both pass 0.
                    int index = position;
                    if (index != 0) {
                        index = index - 1;
                    }
                    $.error("==========================", "======onBind=====================");
                    // Rows without course info still get the click listener, but a tap does
                    // nothing, matching their hidden media area.
                    if (mProcess.getCourseInfo() == null) {
                        return;
                    }
                    // Class type 2 opens the AI video screen and 3 opens the paper screen; any
                    // other value, such as 0 or 1, opens the course video screen.
                    if (mProcess.getCourseInfo().getClassType() == 2) {
                        AiVideoActivity.start(view.getContext(), mProcess.getCourseInfo(), index);
                    } else if (mProcess.getCourseInfo().getClassType() == 3) {
                        PaperActivity.start(view.getContext(), mProcess.getCourseInfo(), index);
                    } else {
                        CourseVideoActivity.start(view.getContext(), mProcess.getCourseInfo(), index);
                    }
                });

        // Position 0 is checked first, so in a one-row list the only row hides its top line but
        // keeps its bottom line.
        if (position == 0) {
            helper.findViewById(R.id.top_line).setVisibility(View.GONE);
            helper.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
        } else if (position == adapter.getItemCount() - 1) {
            helper.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
            helper.findViewById(R.id.bottom_line).setVisibility(View.GONE);
        } else {
            helper.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
            helper.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
        }
    }
}
