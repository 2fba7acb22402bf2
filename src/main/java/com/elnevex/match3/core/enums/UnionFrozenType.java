/*
 * Maps four union barrier levels and one random entry to codes and image paths.
 */
package com.elnevex.match3.core.enums;

public enum UnionFrozenType {
    unionFrozen("I", "elements/eleUnionBarrier"),
    unionFrozen2("I2", "elements/eleUnionBarrier2"),
    unionFrozen3("I3", "elements/eleUnionBarrier3"),
    unionFrozen4("I4", "elements/eleUnionBarrier4"),

    random("@4", "elements/eleBlank");

    public String code;
    public String imageName;

    private UnionFrozenType(String code, String imageName) {
        this.code = code;
        this.imageName = imageName;
    }
}
