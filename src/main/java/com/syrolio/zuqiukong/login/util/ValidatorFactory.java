/*
 * Builds MaterialEditText validators for the login and registration forms. Each validator checks
 * its rules in a fixed order and stops at the first one that fails. It then sets that rule's error
 * message and returns false. The empty string passed to each constructor is only the initial
 * message, which every failure replaces.
 */
package com.syrolio.zuqiukong.login.util;

import com.rengwuxian.materialedittext.validation.METValidator;
import com.syrolio.zuqiukong.common.utils.ValidateUtil;

public class ValidatorFactory {
    public static METValidator createPasswordValid() {
        return new METValidator("") {
            @Override
            public boolean isValid(CharSequence text, boolean isEmpty) {
                String password = text.toString();
                if (ValidateUtil.isEmpty(password)) {
                    setErrorMessage("不能为空");
                } else if (password.length() < 6) {
                    setErrorMessage("密码不能小于6位");
                } else {
                    return true;
                }
                return false;
            }
        };
    }

    public static METValidator createUsernameValid() {
        return new METValidator("") {
            @Override
            public boolean isValid(CharSequence text, boolean isEmpty) {
                String username = text.toString();
                if (ValidateUtil.isEmpty(username)) {
                    setErrorMessage("昵称不能为空");
                } else if(username.contains(" ")){
                    setErrorMessage("昵称不能包含空格");
                }else if (username.length() > 10) {
                    setErrorMessage("昵称不能大于10个字符");
                } else {
                    return true;
                }
                return false;
            }
        };
    }

    public static METValidator createPhoneValid() {
        return new METValidator("") {
            @Override
            public boolean isValid(CharSequence text, boolean isEmpty) {
                String username = text.toString();
                if (ValidateUtil.isEmpty(username)) {
                    setErrorMessage("不能为空");
                } else if (username.length() != 11) {
                    setErrorMessage("号必须为11位有效手机号");
                } else {
                    try {
                        // Long parsing accepts a leading sign, so the first character is checked
                        // on its own. "-1234567890" has 11 characters but is rejected here. A
                        // non-digit anywhere later makes the Long constructor throw, which the
                        // catch turns into the "number incorrect" message.
                        if (!Character.isDigit(username.charAt(0))) {
                            throw new NumberFormatException(username);
                        }
                        new Long(username);
                    } catch (Exception e) {
                        setErrorMessage("号码不正确");
                        return false;
                    }
                    return true;
                }

                return false;
            }
        };
    }
}
