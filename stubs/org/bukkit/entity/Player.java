// Stand-in for the Bukkit API's Player: an online player who prints what it is sent.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.command.CommandSender;

/**
 * Prints messages and titles to standard output rather than showing them.
 */
public class Player implements CommandSender {
	private final String name;
	private final List<String> permissions;

	public Player(String name, List<String> permissions) {
		this.name = name;
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return permissions.contains("op");
	}

	public boolean hasPermission(String permission) {
		return isOp() || permissions.contains(permission);
	}

	public void sendMessage(String message) {
		System.out.println(name + ": " + message);
	}

	public void sendTitle(String title, String subtitle) {
		System.out.println(name + " (title): " + title + " / " + subtitle);
	}
}
