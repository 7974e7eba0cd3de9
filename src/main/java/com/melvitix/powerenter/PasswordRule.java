/*
 * A mutable data holder with public fields and no checks. As PEEditText reads it, a maxLength of 0
 * means no cap and a minLength of 0 means no lower bound.
 */
package com.melvitix.powerenter;

/**
 * A secure password field's rule, as PasswordRules fills it in: the field's name, the pattern a
 * complete entry must match, the longest and shortest entry, and the password type (0 login,
 * 1 trade). The other switches are kept for the rule's owner; the field does not read them.
 */
public class PasswordRule {
    public String name;
    public String regex;
    public int maxLength;
    public int minLength;
    public int g;
    public boolean h;
    public boolean i;
    public boolean j;
    public boolean k;
    public boolean l;
    public boolean m;
    public short passwordType;
    public int o;
}
