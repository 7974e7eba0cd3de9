package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the push SDK's alias callback (the SDK is a push service, not served by any
 * registry): the result code, the alias and the tags.
 */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
