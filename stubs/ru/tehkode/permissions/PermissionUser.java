// Stand-in for PermissionsEx's PermissionUser: a player's groups, prefix and suffix, held in memory.
package ru.tehkode.permissions;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds groups, prefix and suffix in memory and ignores the world argument.
 */
public class PermissionUser {
	private final List<String> groups = new ArrayList<>();
	private String prefix = "";
	private String suffix = "";

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix, String world) {
		this.prefix = prefix;
	}

	public void setSuffix(String suffix, String world) {
		this.suffix = suffix;
	}

	public String[] getGroupNames() {
		return groups.toArray(new String[0]);
	}

	public void addGroup(String group) {
		if (!groups.contains(group)) {
			groups.add(group);
		}
	}

	public void removeGroup(String group) {
		groups.remove(group);
	}

	public void remove() {
		groups.clear();
		prefix = "";
		suffix = "";
	}
}
