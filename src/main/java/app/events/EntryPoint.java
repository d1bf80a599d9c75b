/*
 * Fixed set of entry points, each carrying a lowercase snake_case string that getValue returns.
 */
package app.events;

public enum EntryPoint {
    ContextChoose("context_choose"),

    JoinTournament("join_tournament");

    private final String value;

    EntryPoint(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
