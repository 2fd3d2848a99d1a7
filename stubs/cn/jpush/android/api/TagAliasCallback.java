// Stand-in for the JPush SDK's TagAliasCallback: the result of JPushInterface.setAlias.
package cn.jpush.android.api;

import java.util.Set;

/**
 * Told the outcome of setting an alias: responseCode 0 means success.
 */
public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}
