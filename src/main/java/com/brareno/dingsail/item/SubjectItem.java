/*
 * Shows a Subject's value text and icon in a row and forwards taps on the row to the
 * SubjectDelegate given at construction.
 */
package com.brareno.dingsail.item;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.mvp.modal.Subject;

public class SubjectItem extends BaseItem {
    private Subject mSubject;
    private final SubjectDelegate mDelegate;

    public SubjectItem(Subject subject, SubjectDelegate delegate) {
        mSubject = subject;
        mDelegate = delegate;
    }

    public Subject getSubject() {
        return mSubject;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int index) {
        helper.setText(R.id.item_subject_tx, getSubject().getValue())
                .setImageResource(R.id.item_subject_imgs, getSubject().getIconRes())
                .addOnClickListener(R.id.item_subject, v -> {
                    // The delegate may be null, in which case a tap does nothing. The subject is
                    // read when the click happens, not when the listener is attached.
                    if (mDelegate != null)
                        mDelegate.onItemClick(getSubject());
                });
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_subject;
    }

    /**
     * Callback that receives the Subject of the tapped row.
     */
    public interface SubjectDelegate {
        void onItemClick(Subject subject);
    }
}
