package net.calsalix.character.action;

import net.kyori.adventure.key.KeyPattern;

/**
 * Like notification types, equality covers the action too, so types from different lambdas differ.
 */
record SimpleActionType<T>(@KeyPattern.Value String name, Class<T> type, ActionType.Action<T> action) implements ActionType<T> {
    @Override
    public @KeyPattern.Value String getName() {
        return name;
    }

    @Override
    public Class<T> getType() {
        return type;
    }

    @Override
    public ActionType.Action<T> getAction() {
        return action;
    }
}
