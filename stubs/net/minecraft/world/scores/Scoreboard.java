// Stand-in for Minecraft 1.20.1: the teams and which team each scoreboard name (player name or UUID) is in.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new HashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    public PlayerTeam addPlayerTeam(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        PlayerTeam team = new PlayerTeam(name);
        teams.put(name, team);
        return team;
    }

    public PlayerTeam getPlayerTeam(String name) { return teams.get(name); }

    /**
     * Always true in this stub; Minecraft returns false when the name was already in that team.
     */
    public boolean addPlayerToTeam(String player, PlayerTeam team) {
        teamsByPlayer.put(player, team);
        return true;
    }

    public PlayerTeam getPlayersTeam(String player) { return teamsByPlayer.get(player); }
}
