/*
 * Tests whether a string is exactly eleven digits with a leading 1, such as 12345678901, using the
 * full-match helper inherited from Validator.
 */
package com.brareno.dingsail.validator;

import android.widget.EditText;

public final class PhoneValidator extends Validator
{
    private static final String PHONE_REG = "^(1)\\d{10}$";

    public PhoneValidator(EditText target)
    {
        super(target);
    }

    public static boolean isPhoneNumber(String number)
    {
        return isMatch(PHONE_REG, number);
    }

    @Override
    protected boolean onValidate(String from, String to)
    {
        return false;
    }
}
