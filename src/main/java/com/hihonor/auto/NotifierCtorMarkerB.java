/*
 * Empty final class declaring no members, constructors or behavior.
 */
package com.hihonor.auto;

public final class NotifierCtorMarkerB {
}
