/*
 * Two lock constants, each pairing a one-letter code, k or l, with an image path.
 */
package com.elnevex.match3.core.enums;

public enum LockType {
    lock("k", "elements/lock"),
    lock2("l", "elements/lock2");

    public String code;
    public String imageName;

    LockType(String code, String imageName) {
        this.code = code;
        this.imageName = imageName;
    }
}
