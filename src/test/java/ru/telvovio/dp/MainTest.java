/*
 * Exercises the plugin end to end through the stub server, which the test restarts before each
 * case. Each restart deletes the config file and enables the plugin with four players who hold
 * different permissions. send dispatches command lines and captures everything that players and
 * the console print. Each test compares those captured lines, or the in-memory PermissionsEx user,
 * with the expected result.
 */
package ru.telvovio.dp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.StubServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.tehkode.permissions.PermissionUser;
import ru.tehkode.permissions.bukkit.PermissionsEx;

class MainTest {
	static final Path CONFIG = Path.of("plugins", "DonatePlus", "config.yml");

	@BeforeEach
	void start() throws Exception {
		// Deleting the file makes each enable start from the packed config, because
		// saveDefaultConfig copies only when no file exists.
		Files.deleteIfExists(CONFIG);
		// Admin is an operator, Bob has no permissions, Carol may use and set, and Dave holds
		// bypass, which remove refuses to override.
		StubServer.start("Admin:op", "Bob", "Carol:donateplus.use,donateplus.set", "Dave:donateplus.bypass");
	}

	static List<String> send(String... lines) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Players and the console print to System.out, so swapping it captures their messages, and
		// autoflush puts each println in the buffer at once.
		System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
		try {
			for (String line : lines) {
				StubServer.dispatch(line);
			}
		} finally {
			// Restoring in finally keeps later output uncaptured even if a command throws.
			System.setOut(out);
		}
		// Each resulting element is one "name: message" line as the stub printed it.
		return buffer.toString(StandardCharsets.UTF_8).lines().toList();
	}

	@Test
	void enablingWritesConfig() {
		assertTrue(Files.exists(CONFIG));
	}

	@Test
	void donShowsHelpOnlyToPlayersAllowedToUseIt() {
		assertEquals("Admin: §e=====Помощь=====", send("Admin /don").get(0));
		// The console is refused because it is not a player, and Carol's set with only a target
		// gets the usage line instead of acting.
		assertEquals(List.of("console: Вы не игрок!", "Bob: §cУ Вас недостаточно прав!", "Carol: §eИспользуйте - §c/don set [ник] [привилегия]"),
				send("console /don", "Bob /don", "Carol /don set Bob"));
	}

	@Test
	void checkShowsThePrefixSet() {
		send("Admin /don prefix Bob &aVIP");
		assertEquals(List.of("Admin: §eПривилегия игрока §cBob§e: &aVIP "), send("Admin /don check Bob"));
	}

	@Test
	void setReplacesAllGroupsAndTellsEveryone() {
		PermissionUser bob = PermissionsEx.getUser("Bob");
		bob.addGroup("vip");
		bob.addGroup("builder");
		List<String> out = send("Carol /don set Bob premium");
		assertArrayEquals(new String[] {"premium"}, bob.getGroupNames());
		// subList(2, 4) skips the first two printed lines and checks the title shown to Bob and
		// the notice sent to Admin.
		assertEquals(List.of("Bob (title): §apremium §eот §cCarol / §cCarol §eвыдал Вам §apremium",
				"Admin: §cCarol §eвыдал игроку §cBob §eпривилегию premium"), out.subList(2, 4));
	}

	@Test
	void setRefusesOfflineTargetSelfAndOperator() {
		assertEquals(List.of("Carol: §eИгрока§c Zed §eнет на сервере!", "Carol: §cВы не можете выдать привилегию себе!", "Carol: §cВы не можете выдать привилегию этому игроку!"),
				send("Carol /don set Zed vip", "Carol /don set Carol vip", "Carol /don set Admin vip"));
	}

	@Test
	void removeForgetsTheUserAndRefusesBypass() {
		PermissionUser bob = PermissionsEx.getUser("Bob");
		bob.addGroup("vip");
		bob.setPrefix("&aVIP ", null);
		List<String> out = send("Admin /don remove Bob нарушение правил");
		assertArrayEquals(new String[0], bob.getGroupNames());
		assertEquals("", bob.getPrefix());
		assertEquals("Bob: §cAdmin §eзабрал у Вас привилегию: нарушение правил", out.get(1));
		// Dave holds donateplus.bypass, so even an operator is refused.
		assertEquals(List.of("Admin: §cВы не можете забрать привилегию у этого игрока!"), send("Admin /don remove Dave спам"));
	}

	@Test
	void prefixAndSuffixTellBothPlayers() {
		assertEquals(List.of("Admin: §eВы установили префикс &aVIP §eигроку§c Bob", "Bob: §eИгрок§c Admin §eустановил Вам префикс &aVIP",
				"Admin: §eВы установили суффикс &b* §eигроку§c Bob", "Bob: §eИгрок§c Admin §eустановил Вам суффикс &b*"),
				send("Admin /don prefix Bob &aVIP", "Admin /don suffix Bob &b*"));
	}

	@Test
	void reloadReadsTheEditedConfig() throws Exception {
		Files.writeString(CONFIG, "check: '&e{name}: {group}!'");
		// Zed is offline and his fresh user has no groups, so the edited template "&e{name}:
		// {group}!" becomes "§eZed: !".
		assertEquals(List.of("Admin: §aКонфиг перезагружен!", "Admin: §eZed: !"), send("Admin /don reload", "Admin /don check Zed"));
	}
}
