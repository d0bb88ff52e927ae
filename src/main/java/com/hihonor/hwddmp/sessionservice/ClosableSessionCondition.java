/*
 * Condition for closeSessionsWhere that picks live client-side sessions and leaves server-side or
 * dead ones alone.
 */
package com.hihonor.hwddmp.sessionservice;

public class ClosableSessionCondition implements SessionManager.SessionCondition
{
    @Override
    public boolean canBeClosed(SessionImpl session)
    {
        return !session.isServerSide() && session.isAlive();
    }
}
