/*
 * Two constants, codes s and t, both pointing at the blank element image.
 */
package com.elnevex.match3.core.enums;

public enum TypeFrozenType {
    typeFrozen("s", "elements/eleBlank"),
    typeFrozen2("t", "elements/eleBlank");

    public String code;
    public String imageName;

    TypeFrozenType(String code, String imageName) {
        this.code = code;
        this.imageName = imageName;
    }
}
