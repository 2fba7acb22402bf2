/*
 * Four frozen levels, each pairing a one-letter code from g to j with its own image path.
 */
package com.elnevex.match3.core.enums;

public enum FrozenType {
    frozen("g", "elements/frozen"),
    frozen2("h", "elements/frozen2"),
    frozen3("i", "elements/frozen3"),
    frozen4("j", "elements/frozen4");

    public String code;
    public String imageName;

    FrozenType(String code, String imageName) {
        this.code = code;
        this.imageName = imageName;
    }
}
