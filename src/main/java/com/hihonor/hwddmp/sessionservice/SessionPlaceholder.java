/*
 * Declares an empty public class that has no fields or methods of its own.
 */
package com.hihonor.hwddmp.sessionservice;

public class SessionPlaceholder {
}
