/*
 * Pairs each magic kind with a code and a name; the first six use single letters a to f, and the
 * rest reuse their name as code.
 */
package com.elnevex.match3.core.enums;

public enum MagicType {
    horizontal("a", "horizontal"),
    vertical("b", "vertical"),
    cross("c", "cross"),
    grid("d", "grid"),
    same("e", "same"),
    help("f", "help"),
    bigHorizontal("bigHorizontal", "bigHorizontal"),
    bigVertical("bigVertical", "bigVertical"),
    bigCross("bigCross", "bigCross"),
    bigGrid("bigGrid", "bigGrid"),
    clear("clear", "clear");

    public String code;
    public String name;

    MagicType(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
