/*
 * Implements a Bukkit plugin whose one command lets a permitted player view, grant, revoke and
 * decorate other players' PermissionsEx ranks. onEnable writes the bundled config.yml to the data
 * folder if none is there. onCommand then reads message templates from that config, turns & into
 * the § colour marker and fills placeholders such as {name}, {name2}, {group} and {reason}.
 * Console senders are refused, and a player passes the general donateplus.use check before a
 * per-subcommand permission check. A subcommand that runs to completion returns true, and anything
 * left unmatched reaches the final return false.
 */
package ru.telvovio.dp;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import ru.tehkode.permissions.PermissionManager;
import ru.tehkode.permissions.PermissionUser;
import ru.tehkode.permissions.bukkit.PermissionsEx;

/**
 * Bukkit creates this class, calls onEnable at startup and routes each of the plugin's commands to
 * onCommand.
 */
public class main extends JavaPlugin {
	public PermissionManager permissionsex;


	public void onEnable() {
		getLogger().info("Плагин DonatePlus включён!");

		File cfg = new File(getDataFolder() + File.separator + "config.yml");
		if (!cfg.exists()) {
		}

		// copyDefaults lets bundled values fill keys absent from the loaded config, and
		// saveDefaultConfig writes the bundled file only when config.yml does not yet exist, so an
		// admin's edits are kept.
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Only players may run the command, so the cast below always holds.
		if (!(sender instanceof Player)) {
			sender.sendMessage("Вы не игрок!");
			return true;
		}
		Player p = (Player) sender;
		// This permission gates every subcommand, reload included, before the per-subcommand
		// permission is checked.
		if (!p.hasPermission("donateplus.use")) {
			p.sendMessage("§cУ Вас недостаточно прав!");
			return true;
		}

		if (cmd.getName().equalsIgnoreCase("don")) {
			// With no arguments, /don prints its help text and stops here; subcommand names below
			// are matched case-insensitively.
			if (args.length == 0) {
				p.sendMessage("§e=====Помощь=====");
				p.sendMessage("§e/don check [ник] - §cУзнать привилегию игрока");
				p.sendMessage("§e/don set [ник] [привилегия] - §cВыдать привилегию игроку");
				p.sendMessage("§e/don remove [ник] [причина] - §cЗабрать привилегию у игрока");
				p.sendMessage("§e/don prefix [ник] [префикс] - §cУстановить префикс игроку");
				p.sendMessage("§e/don suffix [ник] [суффикс] - §cУстановить суффикс игроку");
				return true;
			}
		}


		// Shows the target's PermissionsEx prefix in the {group} slot; unlike the other
		// subcommands, it does not look the name up with Bukkit.getPlayer first.
		if (args[0].equalsIgnoreCase("check")) {
			if (p.hasPermission("donateplus.check")) {
				if (args.length >= 2) {
					String name = args[1];
					String group = PermissionsEx.getUser(name).getPrefix();

					 // The key must be present, since replace is called straight on getString's
					 // result; & becomes § so templates can hold codes like &a.
					 String check = getConfig().getString("check").replace("&", "§");
						 check = check.replace("{group}", group);
						 check = check.replace("{name}", name);
					 p.sendMessage(check);
					return true;
				} else {
					// With too few arguments the usage line is sent, and control falls past the
					// other subcommand tests to return false, which makes Bukkit also print the
					// command's usage.
					p.sendMessage("§eИспользуйте - §c/don check [ник]");
				}

			} else {
				p.sendMessage("§cУ Вас недостаточно прав!");
				return true;
			}
		}


		if (args[0].equalsIgnoreCase("set")) {
			if (p.hasPermission("donateplus.set")) {
				if (args.length >= 3) {
					String name = args[1];
					String group = args[2];
					Player target = Bukkit.getPlayer(name);

					// The target must be online, since it is messaged and shown a title below; the
					// next two checks stop a player from granting to themselves or to an operator.
					if (target == null) {
						p.sendMessage("§eИгрока§c "+name+" §eнет на сервере!");
						return true;
					}
					if (p == target) {
						p.sendMessage("§cВы не можете выдать привилегию себе!");
						return true;
					}
					if (target.isOp()) {
						p.sendMessage("§cВы не можете выдать привилегию этому игроку!");
						return true;
					}

					// Drop all current groups of the player before granting the new one
					PermissionUser user = PermissionsEx.getUser(name);
					for (String playerGroup : user.getGroupNames()) {
						user.removeGroup(playerGroup);
					}

					// The group name is passed exactly as typed.
					user.addGroup(group);

					// Four outputs follow: a confirmation to the granter with {name} as the
					// target, a chat line and a title to the target with {name2} as the granter,
					// and a server-wide broadcast using both.
					String set_player = getConfig().getString("set_player").replace("&", "§");
						set_player = set_player.replace("{group}", group);
						set_player = set_player.replace("{name}", name);
					p.sendMessage(set_player);

					String set_target = getConfig().getString("set_target").replace("&", "§");
						set_target = set_target.replace("{group}", group);
						set_target = set_target.replace("{name2}", p.getName());
					target.sendMessage(set_target);

					String set_target_title = getConfig().getString("set_target_title").replace("&", "§");
						set_target_title = set_target_title.replace("{group}", group);
						set_target_title = set_target_title.replace("{name2}", p.getName());
					String set_target_subtitle = getConfig().getString("set_target_subtitle").replace("&", "§");
						set_target_subtitle = set_target_subtitle.replace("{group}", group);
						set_target_subtitle = set_target_subtitle.replace("{name2}", p.getName());
					target.sendTitle(set_target_title, set_target_subtitle);

					String set_broadcast = getConfig().getString("set_broadcast").replace("&", "§");
						set_broadcast = set_broadcast.replace("{group}", group);
						set_broadcast = set_broadcast.replace("{name}", name);
						set_broadcast = set_broadcast.replace("{name2}", p.getName());
					Bukkit.broadcastMessage(set_broadcast);

					return true;
				} else {
					p.sendMessage("§eИспользуйте - §c/don set [ник] [привилегия]");
				}
			} else {
				p.sendMessage("§cУ Вас недостаточно прав!");
				return true;
			}
		}


		if (args[0].equalsIgnoreCase("remove")) {
			if (p.hasPermission("donateplus.remove")) {
				if (args.length >= 3) {
					String name = args[1];
					// Every word after the name forms the reason: for /don remove Bob too many,
					// args has length 4, msg gets 2 slots and reason is "too many".
					String[] msg = new String[args.length - 2];
					System.arraycopy(args, 2, msg, 0, msg.length);
					String reason = String.join(" ", msg);
					Player target = Bukkit.getPlayer(name);
					if (target == null) {
						p.sendMessage("§eИгрока§c "+name+" §eнет на сервере!");
						return true;
					} else {
						if (p == target) {
							p.sendMessage("§cВы не можете забрать привилегию у себя!");
							return true;
						}
						if (target.isOp()) {
							p.sendMessage("§cВы не можете забрать привилегию у этого игрока!");
							return true;
						}
						// Remove has one guard more than set, as a target holding
						// donateplus.bypass is also protected.
						if (target.hasPermission("donateplus.bypass")) {
							p.sendMessage("§cВы не можете забрать привилегию у этого игрока!");
							return true;
						}
					}

					PermissionUser user = PermissionsEx.getUser(name);
					// remove() drops the user's PermissionsEx entry as a whole rather than a
					// single group.
					user.remove();

					String remove_player = getConfig().getString("remove_player").replace("&", "§");
					remove_player = remove_player.replace("{name}", name);
					p.sendMessage(remove_player);

					// The target message has no {name} placeholder filled, only the remover's name
					// and the reason.
					String remove_target = getConfig().getString("remove_target").replace("&", "§");
					remove_target = remove_target.replace("{name2}", p.getName());
					remove_target = remove_target.replace("{reason}", reason);
					target.sendMessage(remove_target);

					String remove_target_title = getConfig().getString("remove_target_title").replace("&", "§");
					remove_target_title = remove_target_title.replace("{name2}", p.getName());
					remove_target_title = remove_target_title.replace("{reason}", reason);
					String remove_target_subtitle = getConfig().getString("remove_target_subtitle").replace("&", "§");
					remove_target_subtitle = remove_target_subtitle.replace("{name2}", p.getName());
					remove_target_subtitle = remove_target_subtitle.replace("{reason}", reason);
					target.sendTitle(remove_target_title, remove_target_subtitle);

					String remove_broadcast = getConfig().getString("remove_broadcast").replace("&", "§");
					remove_broadcast = remove_broadcast.replace("{name}", name);
					remove_broadcast = remove_broadcast.replace("{name2}", p.getName());
					remove_broadcast = remove_broadcast.replace("{reason}", reason);
					Bukkit.broadcastMessage(remove_broadcast);

					return true;
				} else {
					p.sendMessage("§eИспользуйте - §c/don remove [ник] [причина]");
				}
			} else {
				p.sendMessage("§cУ Вас недостаточно прав!");
				return true;
			}
		}


		if (args[0].equalsIgnoreCase("prefix")) {
			if (p.hasPermission("donateplus.prefix")) {
				if (args.length >= 3) {
					String name = args[1];
					// Only args[2] is used, so any words after it are ignored.
					String prefix = args[2];
					Player target = Bukkit.getPlayer(name);
					if (target == null) {
						p.sendMessage("§eИгрока§c "+name+" §eнет на сервере!");
						return true;
					}
					PermissionUser user = PermissionsEx.getUser(name);
					// A trailing space keeps the prefix apart from the player name: &6VIP is
					// stored as "&6VIP ". The null world argument is passed in place of a world
					// name.
					user.setPrefix(prefix + " ", null);
					p.sendMessage("§eВы установили префикс " + prefix + " §eигроку§c " + name);
					target.sendMessage("§eИгрок§c " + p.getName() + " §eустановил Вам префикс " + prefix);
					return true;
				} else {
					p.sendMessage("§eИспользуйте - §c/don prefix [ник] [префикс]");
				}
			} else {
				p.sendMessage("§cУ Вас недостаточно прав!");
				return true;
			}
		}


		if (args[0].equalsIgnoreCase("suffix")) {
			if (p.hasPermission("donateplus.suffix")) {
				if (args.length >= 3) {
					String name = args[1];
					String suffix = args[2];
					Player target = Bukkit.getPlayer(name);
					if (target == null) {
						p.sendMessage("§eИгрока§c " + name + " §eнет на сервере!");
						return true;
					}
					PermissionUser user = PermissionsEx.getUser(name);
					// The space goes before the suffix here, mirroring the prefix: &7Pro becomes "
					// &7Pro".
					user.setSuffix(" " + suffix, null);
					p.sendMessage("§eВы установили суффикс " + suffix + " §eигроку§c " + name);
					target.sendMessage("§eИгрок§c " + p.getName() + " §eустановил Вам суффикс " + suffix);
					return true;
				} else {
					p.sendMessage("§eИспользуйте - §c/don suffix [ник] [суффикс]");
				}
			} else {
				p.sendMessage("§cУ Вас недостаточно прав!");
				return true;
			}
		}


		if (args[0].equalsIgnoreCase("reload")) {
			if (p.hasPermission("donateplus.reload")) {
				// Rereads config.yml from disk so edited templates apply without restarting the
				// server.
				this.reloadConfig();
				p.sendMessage("§aКонфиг перезагружен!");
				return true;
			} else {
				p.sendMessage("§cУ Вас недостаточно прав!");
				return true;
			}
		}

		// Reached by an unknown subcommand or after a usage message, and Bukkit answers false by
		// showing the command's usage.
		return false;
	}
}
