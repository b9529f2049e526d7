package com.brareno.dingsail.validator;

import android.widget.EditText;

/**
 * Password rules. A password is 6 to 16 visible ASCII characters (letters, digits and symbols, no
 * spaces); a new password set through "forgot password" must moreover be made of letters and
 * digits only, with at least one of each. The screens use the static checks; as with
 * {@link PhoneValidator}, attaching it to a field changes nothing while typing.
 */
public final class PasswordValidator extends Validator
{
    private static final String PASSWORD_REG = "^[\\x21-\\x7e]{6,16}$";

    private static final String LETTERS_AND_DIGITS_REG = "^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,16}$";

    public PasswordValidator(EditText target)
    {
        super(target);
    }

    /**
     * True for 6 to 16 visible ASCII characters; false for null.
     */
    public static boolean isValidPassword(String password)
    {
        return isMatch(PASSWORD_REG, password);
    }

    /**
     * True for 6 to 16 letters and digits with at least one letter and one digit; false for null.
     */
    public static boolean isMatcherPassword(String password)
    {
        return isMatch(LETTERS_AND_DIGITS_REG, password);
    }

    @Override
    protected boolean onValidate(String from, String to)
    {
        return false;
    }
}
