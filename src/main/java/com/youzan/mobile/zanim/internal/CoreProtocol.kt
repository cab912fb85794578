/*
 * Declares CoreProtocol as a singleton object with no members.
 */
package com.youzan.mobile.zanim.internal

object CoreProtocol {
}
