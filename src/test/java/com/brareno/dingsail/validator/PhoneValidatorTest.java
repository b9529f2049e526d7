package com.brareno.dingsail.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The phone rule that login and sign-up rest on: eleven digits starting with 1, and a validator
 * attached to the input that leaves typed text as it is.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneValidatorTest {

    @Test
    public void acceptsOnlyElevenDigitsStartingWithOne() {
        assertTrue(PhoneValidator.isPhoneNumber("13800138000"));
        assertFalse(PhoneValidator.isPhoneNumber("23800138000"));
        assertFalse(PhoneValidator.isPhoneNumber("1380013800"));
        assertFalse(PhoneValidator.isPhoneNumber("+8613800138000"));
        assertFalse(PhoneValidator.isPhoneNumber(null));
    }

    @Test
    public void attachedValidatorKeepsTypedText() {
        EditText input = new EditText(RuntimeEnvironment.getApplication());
        new PhoneValidator(input);
        input.setText("13800138000");
        assertEquals("13800138000", input.getText().toString());
    }
}
