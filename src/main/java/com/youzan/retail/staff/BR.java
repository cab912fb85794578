/*
 * Declares an empty public class BR in the staff package; it has no members.
 */
package com.youzan.retail.staff;

public class BR {
}
