/*
 * Three switch states, each with a one-letter code from o to q and an image path.
 */
package com.elnevex.match3.core.enums;

public enum SwitchType {
    close("o", "elements/switchClose"),
    open("p", "elements/switchOpen"),
    random("q", "elements/eleBlank");

    public String code;
    public String imageName;

    SwitchType(String code, String imageName) {
        this.code = code;
        this.imageName = imageName;
    }
}
