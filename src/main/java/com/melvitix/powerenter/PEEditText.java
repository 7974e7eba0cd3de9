/*
 * Turns an EditText into a password entry. initialize applies a PasswordRule (a length cap and a
 * numeric or text keyboard), and getInputState checks the current text against that rule. The
 * value leaves the field only as a SHA-256 digest or as AES ciphertext. One SHA-256 of the trimmed
 * timestamp gives both the key and the IV, so the same timestamp and text always give the same
 * output. Without initialize, any non-empty entry passes.
 */
package com.melvitix.powerenter;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Base64;
import android.widget.EditText;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A password field that checks the entry against its rule and hands it on only encrypted: AES
 * (CBC, PKCS5 padding) keyed with the SHA-256 digest of the server's timestamp, the first 16 bytes
 * as key and the last 16 as IV, sent as Base64.
 */
public class PEEditText extends EditText {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private PasswordRule rule;

    public PEEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Applies the rule: its longest length caps the entry, and a trade password takes digits only.
     */
    public void initialize(PasswordRule rule) {
        this.rule = rule;
        // A maxLength of zero or less means no cap, so no filter is set. When a cap is set,
        // setFilters replaces every existing filter with this one.
        if (rule.maxLength > 0) {
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(rule.maxLength)});
        }
        // passwordType 1 gives a numeric password keyboard; any other value, 0 included, gives a
        // text password keyboard.
        setInputType(rule.passwordType == 1 ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /** Empties the field. */
    public void clear() {
        setText("");
    }

    /** Wipes the entry when the page closes. */
    public void release() {
        clear();
    }

    /**
     * 0 when the entry passes the rule; -1 when empty, -2 when shorter or longer than allowed, -3
     * when it does not match the rule's pattern.
     */
    public int getInputState() {
        String text = text();
        // Emptiness is checked before the rule, so an empty entry returns -1 even when the rule's
        // minimum is 0.
        if (text.isEmpty()) {
            return -1;
        }
        if (rule == null) {
            return 0;
        }
        // A minLength of 0 accepts any short length. Example: with min 6 and max 8, a 9-character
        // entry returns -2.
        if (text.length() < rule.minLength || (rule.maxLength > 0 && text.length() > rule.maxLength)) {
            return -2;
        }
        // String.matches requires the whole entry to match, not just part of it. A null pattern
        // skips this check.
        if (rule.regex != null && !text.matches(rule.regex)) {
            return -3;
        }
        return 0;
    }

    public int getLength() {
        return text().length();
    }

    /** A digest of the entry, for telling whether two fields hold the same password. */
    public String getHash() {
        // An unsalted SHA-256 of the UTF-8 text, Base64-encoded with no line breaks. Equal entries
        // give equal strings.
        return Base64.encodeToString(digest(text()), Base64.NO_WRAP);
    }

    /** The entry encrypted with the key that the timestamp gives. */
    public String getEncryptedValue(String timestamp) {
        try {
            // The 32-byte digest is split in two: bytes 0–15 are the AES-128 key and bytes 16–31
            // are the IV. Because of the trim, timestamps that differ only in surrounding
            // whitespace give the same key. A null timestamp throws NullPointerException.
            byte[] keyBytes = digest(timestamp.trim());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOfRange(keyBytes, 0, 16), "AES"),
                    new IvParameterSpec(Arrays.copyOfRange(keyBytes, 16, 32)));
            return Base64.encodeToString(cipher.doFinal(text().getBytes(UTF8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Checked security exceptions are rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    private String text() {
        // Returns an empty string instead of null, so callers can measure, hash and encrypt
        // without null checks.
        return getText() == null ? "" : getText().toString();
    }

    /**
     * SHA-256 is an algorithm that every Java platform must provide, so the catch is not expected
     * to run.
     */
    private static byte[] digest(String value) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(value.getBytes(UTF8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
