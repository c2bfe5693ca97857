/*
 * Declares an empty final class with no members.
 */
package com.misarel.callblocker;

public final class Constants {
}
