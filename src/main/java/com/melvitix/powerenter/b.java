package com.melvitix.powerenter;

/**
 * A secure password field's rule, as PasswordRules fills it in: the field's name (a), the pattern
 * a complete entry must match (d), the longest (e) and shortest (f) entry, and the password type
 * (n: 0 login, 1 trade). The other switches are kept for the rule's owner; the field does not read
 * them.
 */
public class b {
    public String a;
    public String d;
    public int e;
    public int f;
    public int g;
    public boolean h;
    public boolean i;
    public boolean j;
    public boolean k;
    public boolean l;
    public boolean m;
    public short n;
    public int o;
}
