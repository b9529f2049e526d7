/*
 * Attaches itself to an EditText when constructed. For each edit it passes the text from before
 * the change and the text after it to the subclass's onValidate, and a true result writes the new
 * text back with setText. isMatch requires the whole string to match and returns false for null.
 */
package com.brareno.dingsail.validator;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Pattern;

public abstract class Validator implements TextWatcher
{
    private String mSave;

    protected final EditText mTarget;

    public Validator(EditText target)
    {
        mTarget = target;
        target.addTextChangedListener(this);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        mSave = s.toString();
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    @Override
    public final void afterTextChanged(Editable s)
    {
        if (onValidate(mSave, s.toString()))
        {
            // setText fires this watcher again, so onValidate must return false for the rewritten
            // text or the cycle repeats.
            mTarget.setText(s.toString());
        }
    }

    protected abstract boolean onValidate(String from, String to);

    protected static boolean isMatch(String regex, String text)
    {
        return text != null && Pattern.compile(regex).matcher(text).matches();
    }
}
