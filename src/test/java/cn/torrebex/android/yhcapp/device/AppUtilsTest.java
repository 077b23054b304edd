/*
 * Pins the input rules of AppUtils with one or two accepted values and near-miss rejections for
 * each rule: phone length and digits, password length and character set, six-digit codes, ID card
 * format and names.
 */
package cn.torrebex.android.yhcapp.device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The input checks of the login, register, real-name and deal password screens. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    private final AppUtils utils = AppUtils.INSTANCE;

    @Test
    public void phoneIsElevenDigits() {
        assertTrue(utils.checkPhoneNumber("13800138000"));
        // A ten-digit number and an eleven-character one containing a letter both fail, so length
        // and content are each checked.
        assertFalse(utils.checkPhoneNumber("1380013800"));
        assertFalse(utils.checkPhoneNumber("1380013800a"));
    }

    @Test
    public void passwordIsSixToEighteenLettersOrDigits() {
        assertTrue(utils.checkPassword("abc123"));
        assertTrue(utils.checkPassword("ABCdef123456789012"));
        // Five and nineteen characters fall just outside the 6 to 18 range, and a space is neither
        // a letter nor a digit.
        assertFalse(utils.checkPassword("abc12"));
        assertFalse(utils.checkPassword("abc123456789012345x"));
        assertFalse(utils.checkPassword("abc 123"));
    }

    @Test
    public void verifyCodeIsSixDigits() {
        // A leading zero is accepted, so the code is checked as six characters of text, not as a
        // number.
        assertTrue(utils.checkVerifyCode("012345"));
        assertFalse(utils.checkVerifyCode("12345"));
        assertFalse(utils.checkVerifyCode("12345a"));
    }

    @Test
    public void idCardIsSeventeenDigitsAndADigitOrX() {
        assertTrue(utils.checkIdCard("11010119900307123X"));
        assertTrue(utils.checkIdCard("110101199003071234"));
        // Only an uppercase X is accepted as the last character; the lowercase form fails, as do
        // seventeen characters alone.
        assertFalse(utils.checkIdCard("11010119900307123x"));
        assertFalse(utils.checkIdCard("11010119900307123"));
    }

    @Test
    public void nameHasNoLatinLettersOrDigits() {
        assertTrue(utils.checkName("张三"));
        // A middle dot between name parts is allowed, while a single digit or Latin letters reject
        // the name.
        assertTrue(utils.checkName("阿依古丽·买买提"));
        assertFalse(utils.checkName("张3"));
        assertFalse(utils.checkName("Zhang"));
    }
}
