package com.bank.sms;

/**
 * Has no members, so it holds no state or behavior.
 */
public final class ReservedPlaceholder
{
}
