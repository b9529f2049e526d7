/*
 * Assigns the cancel and confirm buttons from an InstructionIndicator's layout into its fields,
 * checking their types, and clears those fields on unbind; click handling is set up by the dialog
 * itself.
 */
package com.brareno.dingsail.dialog;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.widget.mask.MaskButton;

public class InstructionIndicator_ViewBinding implements Unbinder
{
  private InstructionIndicator target;

  public InstructionIndicator_ViewBinding(InstructionIndicator target, View source)
  {
    this.target = target;

    target.mCancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancelBtn'", MaskButton.class);
    target.mConfirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirmBtn'", AppCompatButton.class);
  }

  @Override
  public void unbind()
  {
    InstructionIndicator target = this.target;
    // A second unbind throws, since the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancelBtn = null;
    target.mConfirmBtn = null;
  }
}
