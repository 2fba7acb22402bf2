/*
 * Ties each level pass condition to a type string and a description; some descriptions contain a
 * #.
 */
package com.elnevex.match3.core.enums;

public enum PassConditionType {
    collectElements("element", "Feed # chickens"),
    findMaps("map", "Find # fruits"),
    clearTrouble("trouble", "Get rid of the mice"),
    fightBoss("fight", "Beat the boss"),
    defeatBoss("boss", "Get rid of eagle"),
    takeHome("home", "Take chick to home"),
    pipe("pipe", "Collect # bees"),
    water("water", "Find # Pearls");

    public String type;
    public String description;

    PassConditionType(String type, String description) {
        this.type = type;
        this.description = description;
    }

    public static PassConditionType getType(String code) {
        for (PassConditionType target : PassConditionType.values()) {
            if (target.type.equals(code)) {
                return target;
            }
        }

        // Unlike the lookups in the other enums, an unknown or null code falls back to
        // collectElements, so callers always get a constant.
        return collectElements;
    }
}
