// Stand-in for PermissionsEx's plugin class: the same in-memory user for a name, whatever its case.
package ru.tehkode.permissions.bukkit;

import java.util.HashMap;
import java.util.Map;

import ru.tehkode.permissions.PermissionUser;

public class PermissionsEx {
	private static final Map<String, PermissionUser> users = new HashMap<>();

	public static PermissionUser getUser(String name) {
		return users.computeIfAbsent(name.toLowerCase(), key -> new PermissionUser());
	}
}
