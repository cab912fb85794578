/*
 * Maps an integer gender code to a fixed name string.
 */
package com.youzan.retail.member.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MemberGender {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Gender {
    }

    public static String genderName(@Gender int gender) {
        String name;
        // Only 1 and 2 are mapped; any other code, such as 0 or -1, returns "OTHER", so the result
        // is never null.
        switch (gender) {
            case 1: {
                name = "MALE";
                break;
            }
            case 2: {
                name = "FEMALE";
                break;
            }
            default: {
                name = "OTHER";
                break;
            }
        }
        return name;
    }
}
