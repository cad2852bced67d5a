/*
 * Mutable record of one message rule, read and written directly through public fields with no
 * accessors. On a new object the text fields category, label, subject, template and sourceText and
 * the field regexPattern are the only ones that can be null. The other strings start empty, and
 * the numbers start at 0.
 */
package com.bank.sms;

import java.util.regex.Pattern;

public class SmsRule
{
    public int messageType;
    public String category;
    public int priority;
    public long timestamp;
    public long createdAt;
    public String label;
    public String subject;
    public String template;
    public String regCode = "";
    public Pattern regexPattern = null;
    public String addressText = "";
    public String notes = "";
    public int matchCount = 0;
    public long lastUsed = 0;
    public String tag = "";
    public int sortOrder = 0;
    public String currency = "";
    public String account = "";
    public long localId;
    public long globalId;
    public String extraParams = "";
    public String original = "";
    public String wrongReason = "";
    public String replaceBy = "";
    public long dueDate = 0;
    public String userParams = "";
    public int status = 0;
    public String sourceText;
}
