/*
 * Pairs three levels of dynamic frozen cover with a short code and an image path, both held in
 * public fields.
 */
package com.elnevex.match3.core.enums;

public enum DynamicFrozenType {

    frozen("j", "elements/dFrozen"),
    frozen2("k", "elements/dFrozen2"),
    frozen3("l", "elements/dFrozen3");

    public String code;
    public String imageName;

    private DynamicFrozenType(String code, String imageName) {
        this.code = code;
        this.imageName = imageName;
    }
}
